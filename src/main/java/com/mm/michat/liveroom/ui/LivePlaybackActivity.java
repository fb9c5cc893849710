/*
 * Replays a recorded live. onCreate shows the cover, wires a TXVodPlayer to the video view and the
 * controls, then asks the server for the replay's details. Only that reply sets the seek bar's
 * range, the duration in seconds, and starts playback. The player's progress events move the seek
 * bar unless the user is dragging it, and showPlaying alone changes the playing flag and its icon.
 * The gift button loads the live gift list for the anchor, offers it in a dialog and sends one of
 * the chosen gift; onDestroy stops the player.
 */
package com.mm.michat.liveroom.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mm.michat.R;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtil;
import unnamed.GiftConfig;
import unnamed.GiftListRequest;
import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveSendGiftEvent;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * The replay of a recorded live (a list row of type "1"): the server gives the recording and its
 * length, the player plays it into the video view; play/pause, a seek bar with the played/total
 * time, share, a gift to the anchor and back.
 */
public class LivePlaybackActivity extends FragmentActivity implements ITXVodPlayListener {
    public TXCloudVideoView mTXCloudVideoView;
    public ImageView mImageViewBg;
    public ImageView mStartPreview;
    public SeekBar mSeekBar;
    public TextView mProgressTime;
    public RelativeLayout rlPlayRoot;
    public ImageView ibTopback;
    public ImageView ibTopmore;
    public ImageView img_live_share;
    public ImageView imgLiveGift;

    /**
     * Created in onCreate and stopped in onDestroy; every control and the gift flow act on this
     * one player.
     */
    private TXVodPlayer player;
    /**
     * Starts as the row that opened the screen and is replaced by the server's record once
     * getReplayInfo succeeds; share and gifts use whichever is current.
     */
    private LiveListInfo replay;
    /**
     * Mirrors the play/pause icon; only showPlaying writes it.
     */
    private boolean playing;
    /**
     * True while the user drags the seek bar, so progress events leave the thumb under the finger.
     */
    private boolean trackingTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_playback);
        ButterKnife.bind(this);
        // The screen needs the LiveListInfo extra: the cover, room id and anchor are all read from
        // it.
        replay = (LiveListInfo) getIntent().getSerializableExtra("LiveListInfo");
        // An anchor watching the replay gets no gift button.
        if (getIntent().getBooleanExtra("isAnchor", false)) {
            imgLiveGift.setVisibility(View.GONE);
        }
        // The video's own cover is preferred; the room cover is the fallback when it is empty.
        DialogUtil.loadImage(StringUtils.isEmpty(replay.video_cover_url) ? replay.cover_img : replay.video_cover_url, mImageViewBg);
        player = new TXVodPlayer(this);
        player.setPlayerView(mTXCloudVideoView);
        player.setVodListener(this);
        mStartPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses or resumes according to the current flag, then flips the flag and the
                // icon through showPlaying.
                if (playing) {
                    player.pause();
                } else {
                    player.resume();
                }
                showPlaying(!playing);
            }
        });
        ibTopback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_live_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, replay.title + " " + replay.video_url);
                startActivity(Intent.createChooser(send, "分享"));
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for player updates as well as user drags, so the time label follows the
                // thumb while dragging.
                showProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trackingTouch = false;
                // Seeks only when the drag ends, in the same seconds unit the bar's range and the
                // progress events use.
                player.seek(seekBar.getProgress());
            }
        });
        LiveApi.getInstance().getReplayInfo(replay.room_id, new HttpCallback<LiveListInfo>() {
            @Override
            public void onSuccess(LiveListInfo result) {
                // A reply after the screen began closing is dropped, so playback never starts on a
                // closing screen.
                if (isFinishing()) return;
                replay = result;
                // The max must be set before showProgress, which reads it for the total; e.g. a
                // duration of 125 gives 00:00/02:05.
                mSeekBar.setMax(result.duration);
                showProgress(0);
                // Playback starts only here, with the server's video_url rather than the intent's.
                player.startPlay(result.video_url);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure nothing plays and the cover stays.
                ToastUtils.showShort(msg);
            }
        });
    }

    private void showPlaying(boolean playing) {
        this.playing = playing;
        mStartPreview.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** "played/total" as mm:ss. */
    private void showProgress(int seconds) {
        // Both parts are seconds turned into milliseconds for the formatter; e.g. progress 65 with
        // max 600 reads 01:05/10:00.
        mProgressTime.setText(StringUtils.formatMinuteSecond(seconds * 1000) + "/" + StringUtils.formatMinuteSecond(mSeekBar.getMax() * 1000));
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Once playback begins, the cover is hidden and the icon switches to pause.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mImageViewBg.setVisibility(View.GONE);
            showPlaying(true);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS && !trackingTouch) {
            // The progress value is read as whole seconds, matching the bar's range.
            int seconds = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            mSeekBar.setProgress(seconds);
            // At or past the server's duration, playback is paused and the icon reset, so the
            // replay's end follows the reported length.
            if (seconds >= mSeekBar.getMax()) {
                player.pause();
                showPlaying(false);
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    /** The gift button: pick one of the live gifts and send it to the replay's anchor. */
    public void onViewClicked() {
        new GiftListRequest().getGiftsListByMode("0", GiftConfig.LIVE_GIFT_MODE, replay.anchor, new HttpCallback<GiftsListsInfo>() {
            @Override
            public void onSuccess(GiftsListsInfo info) {
                final List<GiftsListsInfo.GiftBean> gifts = new ArrayList<>();
                // allgifts maps tabs to gift lists; the flattened order follows the map's
                // iteration order, and names uses the same indexes, so which maps back to the
                // right gift.
                for (List<GiftsListsInfo.GiftBean> tab : info.allgifts.values()) {
                    gifts.addAll(tab);
                }
                String[] names = new String[gifts.size()];
                for (int i = 0; i < names.length; i++) {
                    // Each dialog row reads as name (price).
                    names[i] = gifts.get(i).name + " (" + gifts.get(i).price + ")";
                }
                new AlertDialog.Builder(LivePlaybackActivity.this).setTitle("送礼物").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendGift(gifts.get(which));
                    }
                }).show();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void sendGift(GiftsListsInfo.GiftBean gift) {
        // Sends a count of 1 of the gift to the anchor in this replay's room; on success a toast
        // is the only sign on screen.
        new GiftListRequest().sendGift(gift.id, 1, replay.anchor, replay.room_id, GiftConfig.LIVE_GIFT_MODE, new HttpCallback<LiveSendGiftEvent.GiftResult>() {
            @Override
            public void onSuccess(LiveSendGiftEvent.GiftResult result) {
                ToastUtils.showShort("赠送成功");
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // stopPlay(true) also clears the last frame from the view before the activity goes.
        player.stopPlay(true);
        super.onDestroy();
    }
}
