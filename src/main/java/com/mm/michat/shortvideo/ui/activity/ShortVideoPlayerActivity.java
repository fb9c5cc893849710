/*
 * Plays a list of short videos one at a time. onCreate takes the list and start index from the
 * intent, and closes at once when the list is missing or empty. Otherwise it plays the clamped
 * start position, and each completion advances by one until the last video, which stays. play is
 * the only place that changes the position and the like count.
 */
package com.mm.michat.shortvideo.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mm.michat.R;
import com.mm.michat.shortvideo.entity.ShortVideoModel;
import com.mm.michat.videoplayer.view.ShanaiShortVideoView;

import java.util.ArrayList;

/**
 * Plays the short videos of the list it is given (CallRecordManager.startPlayer), from the tapped
 * position on: when a video ends the next one starts, the last one stays.
 */
public class ShortVideoPlayerActivity extends FragmentActivity {
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_VIDEOS = "videos";

    public ShanaiShortVideoView videoView;
    public TextView tvLikecount;
    private ArrayList<ShortVideoModel> videos;
    /**
     * Index of the video now playing; the completion listener reads it to pick the next one.
     */
    private int position;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_player);
        ButterKnife.bind(this);
        videos = (ArrayList<ShortVideoModel>) getIntent().getSerializableExtra(EXTRA_VIDEOS);
        if (videos == null || videos.isEmpty()) {
            finish();
            return;
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Past the last video nothing new starts.
                if (position + 1 < videos.size()) {
                    play(position + 1);
                }
            }
        });
        // The start index is clamped into range; e.g. -3 gives 0, and 9 with 4 videos gives 3.
        play(Math.min(Math.max(0, getIntent().getIntExtra(EXTRA_POSITION, 0)), videos.size() - 1));
    }

    private void play(int position) {
        this.position = position;
        ShortVideoModel video = videos.get(position);
        tvLikecount.setText(String.valueOf(video.praise));
        videoView.setKey("shortvideo");
        // Every video is set up on the same view, with the app's cache directory as the path
        // argument.
        videoView.setUp(video.videourl, true, getCacheDir().getPath(), "");
        videoView.startPlay();
    }

    /** The back button. */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player when the screen goes, including after the early finish for a missing
        // list.
        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }
}
