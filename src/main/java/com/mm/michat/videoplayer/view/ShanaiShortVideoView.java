package com.mm.michat.videoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/** Plays one short video (optionally looping); the key names the player for the cache and stats. */
public class ShanaiShortVideoView extends VideoView {
    private String key;
    private boolean looping;
    private String cacheDir;

    public ShanaiShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(looping);
            }
        });
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** url the video; cache whether it may be kept under dir; title shown by players that have one. */
    public void setUp(String url, boolean cache, String dir, String title) {
        cacheDir = cache ? dir : null;
        setVideoURI(Uri.parse(url));
    }

    public void startPlay() {
        start();
    }

    public void release() {
        stopPlayback();
    }
}
