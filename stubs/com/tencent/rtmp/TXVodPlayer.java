// Stand-in for Tencent RTMP SDK (TXVodPlayer): plays a URL on the main looper's clock (no media is read or drawn).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startPlay posts PLAY_EVT_PLAY_BEGIN; while playing, PLAY_EVT_PLAY_PROGRESS comes about every
 * second with the seconds played, counted by the looper clock from the last seek position.
 */
public class TXVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    /** Milliseconds played before the current run, and the clock when the run began. */
    private long playedMs;
    private long runStart;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            Bundle param = new Bundle();
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) (position() / 1000));
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            handler.postDelayed(this, 1000);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Starts url from the beginning; 0, or -1 for an empty url. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        stopPlay(false);
        this.url = url;
        playedMs = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        });
        run();
        return 0;
    }

    private void run() {
        playing = true;
        runStart = SystemClock.uptimeMillis();
        handler.postDelayed(progress, 1000);
    }

    private long position() {
        return playing ? playedMs + SystemClock.uptimeMillis() - runStart : playedMs;
    }

    private void event(int event, Bundle param) {
        if (listener != null) listener.onPlayEvent(this, event, param);
    }

    public void pause() {
        if (!playing) return;
        playedMs = position();
        playing = false;
        handler.removeCallbacks(progress);
    }

    public void resume() {
        if (playing || url == null) return;
        run();
    }

    public void seek(int seconds) {
        playedMs = seconds * 1000L;
        runStart = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Stops; with clearLastFrame the view lets go of the player. */
    public int stopPlay(boolean clearLastFrame) {
        pause();
        url = null;
        playedMs = 0;
        if (clearLastFrame) playerView = null;
        return 0;
    }
}
