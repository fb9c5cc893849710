// Stand-in for the Zego LiveRoom SDK: the video encode and capture resolutions of a client.
package com.zego.zegoliveroom.constants;

/**
 * Stores the encode and capture width and height as given, both starting at 360 by 640.
 */
public class ZegoAvConfig {
    private int encodeWidth = 360;
    private int encodeHeight = 640;
    private int captureWidth = 360;
    private int captureHeight = 640;

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }

    public int getVideoCaptureResolutionWidth() {
        return captureWidth;
    }

    public int getVideoCaptureResolutionHeight() {
        return captureHeight;
    }
}
