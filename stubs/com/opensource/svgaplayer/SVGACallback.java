// Stand-in for SVGAPlayer: what an SVGAImageView reports while it plays.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();
    /** All loops played (or the animation was stopped). */
    void onFinished();
    void onRepeat();
    void onStep(int frame, double percentage);
}
