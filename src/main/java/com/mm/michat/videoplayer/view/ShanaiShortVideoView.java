package com.mm.michat.videoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Plays one short video (optionally looping); the key names the player for the cache and stats. */
public class ShanaiShortVideoView extends VideoView {
    private boolean looping;

    public ShanaiShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(looping);
            }
        });
    }

    /** Names the player (its tag), e.g. "callvideo" for the talent video of an invite call. */
    public void setKey(String key) {
        setTag(key);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** url the video, streamed (cache, dir and title are for players that keep files or show a title). */
    public void setUp(String url, boolean cache, String dir, String title) {
        setVideoURI(Uri.parse(url));
    }

    public void startPlay() {
        start();
    }

    public void release() {
        stopPlayback();
    }
}
