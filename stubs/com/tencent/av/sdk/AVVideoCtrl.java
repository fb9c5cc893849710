// Stand-in for Tencent AV SDK (AVVideoCtrl): keeps the local pre-process callback that camera frames go through.
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public interface LocalVideoPreProcessCallback {
        void onFrameReceive(VideoFrame videoFrame);
    }

    /** One camera frame (I420). */
    public static class VideoFrame {
        public byte[] data;
        public int width;
        public int height;
    }

    private LocalVideoPreProcessCallback preProcessCallback;

    public boolean setLocalVideoPreProcessCallback(LocalVideoPreProcessCallback callback) {
        preProcessCallback = callback;
        return true;
    }
}
