// Stand-in for FaceUnity: receives the beauty parameters a control view sets.
package com.faceunity.nama;

public interface OnFaceUnityControlListener {
    void onBeautyParamChanged(String name, float value);
}
