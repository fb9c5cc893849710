// Stand-in for the Zego LiveRoom SDK: camera focus settings per capture channel (kept as state, no device).
package com.zego.zegoavkit2.camera;

import java.util.HashMap;
import java.util.Map;

public class ZegoCamera {
    private static final Map<Integer, float[]> FOCUS_POINTS = new HashMap<>();
    private static final Map<Integer, ZegoCameraFocusMode> FOCUS_MODES = new HashMap<>();

    /** x and y are fractions (0..1) of the preview's width and height. */
    public static boolean setCamFocusPoint(float x, float y, int channel) {
        if (x < 0 || x > 1 || y < 0 || y > 1)
            return false;
        FOCUS_POINTS.put(channel, new float[]{x, y});
        return true;
    }

    public static boolean setCamFocusMode(ZegoCameraFocusMode mode, int channel) {
        FOCUS_MODES.put(channel, mode);
        return true;
    }
}
