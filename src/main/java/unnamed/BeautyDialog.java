/*
 * Puts the FaceUnity beauty controls in a 200dp panel at the bottom of the screen. The controls
 * start working only once ZegoManager reports its FURenderer ready and the callback hands it to
 * the control view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.faceunity.beautycontrolview.ui.MyBeautyControlView;
import com.faceunity.nama.FURenderer;

/**
 * The anchor's beauty panel at the bottom of the live: the FaceUnity control view driving the
 * live's beauty renderer.
 */
public class BeautyDialog extends Dialog {

    public BeautyDialog(Context context, int style) {
        super(context, style);
        final MyBeautyControlView beautyView = new MyBeautyControlView(context);
        beautyView.setShowToast(false);
        // Until this callback runs, the control view has no renderer to drive, so a change made on
        // it has no effect.
        ZegoManager.getInstance().setFuRendererListener(new ZegoManager.FuRendererListener() {
            @Override
            public void onFuRendererReady(FURenderer fuRenderer) {
                beautyView.setOnFaceUnityControlListener(fuRenderer);
            }
        });
        setContentView(beautyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 200)));
        // The window is set to full width at the bottom; its height wraps the 200dp content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
