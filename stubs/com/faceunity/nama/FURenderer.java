// Stand-in for FaceUnity: a beauty renderer that keeps its parameters and camera state and returns every frame unchanged.
package com.faceunity.nama;

import android.content.Context;
import android.hardware.Camera;

import java.util.HashMap;
import java.util.Map;

public class FURenderer implements OnFaceUnityControlListener {
    private final int inputTextureType;
    private int inputImageOrientation;
    private int cameraId;
    private boolean surfaceCreated;
    private long framesDrawn;
    private final Map<String, Float> beautyParams = new HashMap<>();

    private FURenderer(Builder builder) {
        inputTextureType = builder.inputTextureType;
        inputImageOrientation = builder.inputImageOrientation;
    }

    /** The sensor orientation of the given camera, in degrees (0 when the camera is unknown). */
    public static int getCameraOrientation(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    public void onSurfaceDestroyed() {
        surfaceCreated = false;
    }

    /**
     * Processes one frame in place; the stand-in leaves the pixels as they are. Returns the
     * number of frames drawn since the surface was created, or -1 when there is no surface.
     */
    public int onDrawFrameSingleInput(byte[] image, int width, int height, int format) {
        if (!surfaceCreated || image == null) return -1;
        return (int) ++framesDrawn;
    }

    public void onCameraChanged(int cameraId, int orientation) {
        this.cameraId = cameraId;
        this.inputImageOrientation = orientation;
    }

    @Override
    public void onBeautyParamChanged(String name, float value) {
        beautyParams.put(name, value);
    }

    public static class Builder {
        private int inputTextureType;
        private int inputImageOrientation;

        public Builder(Context context) {
        }

        public Builder setInputTextureType(int type) {
            inputTextureType = type;
            return this;
        }

        public Builder setInputImageOrientation(int orientation) {
            inputImageOrientation = orientation;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }
}
