// Stand-in for FaceUnity's beauty control panel: a plain view that keeps the user's beauty parameters and hands them to its listener.
package com.faceunity.beautycontrolview.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.nama.OnFaceUnityControlListener;

import java.util.Map;

public class MyBeautyControlView extends FrameLayout {
    private static final String PREFS = "faceunity_beauty";
    private static final String[] PARAMS = {"blur_level", "color_level", "red_level", "cheek_thinning", "eye_enlarging"};
    private static final float DEFAULT_LEVEL = 0.5f;

    private OnFaceUnityControlListener listener;
    private boolean showToast = true;
    private boolean bottomRadioShown = true;

    public MyBeautyControlView(Context context) {
        super(context);
    }

    public MyBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /** Hides the bottom tab row (beauty / filter); the plain stand-in has none and only records it. */
    public void HideBottomRadio() {
        bottomRadioShown = false;
    }

    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener) {
        this.listener = listener;
    }

    /** What moving a slider does: the level is saved for the user and handed to the listener. */
    public void setLevel(String name, float value) {
        prefs().edit().putFloat(name, value).apply();
        if (listener != null) listener.onBeautyParamChanged(name, value);
    }

    /** Passes every saved parameter of the user (or its default) to the listener. */
    public void updateUserParmeter() {
        if (listener == null) return;
        Map<String, ?> saved = prefs().getAll();
        for (String name : PARAMS) {
            Object value = saved.get(name);
            listener.onBeautyParamChanged(name, value instanceof Float ? (Float) value : DEFAULT_LEVEL);
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
