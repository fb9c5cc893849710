// Stand-in for SVGAPlayer: a plain ImageView that steps through a loaded movie's frames and reports to its callback; it draws nothing of the movie.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private int frame;
    private int loopsPlayed;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!animating || videoItem == null) return;
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) videoItem.getFrames());
            frame++;
            if (frame < videoItem.getFrames()) {
                handler.postDelayed(this, 1000L / videoItem.getFPS());
                return;
            }
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                stopAnimation(clearsAfterStop);
                return;
            }
            frame = 0;
            if (callback != null) callback.onRepeat();
            handler.postDelayed(this, 1000L / videoItem.getFPS());
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Times to play; 0 or less plays until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        stopAnimation(false);
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null || animating) return;
        animating = true;
        frame = 0;
        loopsPlayed = 0;
        handler.post(step);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops and reports onFinished if it was playing; clear drops the movie. */
    public void stopAnimation(boolean clear) {
        boolean wasAnimating = animating;
        animating = false;
        handler.removeCallbacks(step);
        // Here clear also drops the movie, so startAnimation does nothing until setVideoItem is
        // called again; SVGAPlayer only clears what is drawn and can start the same movie again.
        if (clear) videoItem = null;
        if (wasAnimating && callback != null) callback.onFinished();
    }
}
