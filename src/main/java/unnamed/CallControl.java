/*
 * Keeps the call's mute, speaker, camera-on and camera-id state in fields and passes each change
 * to ILVCallManager right after updating the field.
 */
package unnamed;

import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.view.AVRootView;

/** The running call's microphone, speaker and camera, switched through the call SDK. */
public class CallControl {
    public boolean isMuted;
    public int curCameraId;
    private boolean speakerOn;
    private boolean cameraEnable = true;
    private final AVRootView avRootView;

    public CallControl() {
        this(null);
    }

    public CallControl(AVRootView avRootView) {
        this.avRootView = avRootView;
    }

    public void setSpeakerOn(boolean on) {
        speakerOn = on;
        ILVCallManager.getInstance().enableSpeaker(on);
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void toggleMute() {
        isMuted = !isMuted;
        // The mic is enabled when not muted, so the first toggle mutes it.
        ILVCallManager.getInstance().enableMic(!isMuted);
    }

    /** Goes over to the other camera (0 front, 1 back). */
    public void switchCamera() {
        curCameraId = curCameraId == 0 ? 1 : 0;
        ILVCallManager.getInstance().switchCamera(curCameraId);
    }

    public boolean isCameraEnable() {
        return cameraEnable;
    }

    public void setCameraEnable(boolean enable) {
        cameraEnable = enable;
        // Uses curCameraId, so the camera last chosen by switchCamera is the one turned on or off;
        // without an AVRootView (no-arg constructor) no relayout happens.
        ILVCallManager.getInstance().enableCamera(curCameraId, enable);
        if (avRootView != null) {
            avRootView.layoutVideo(true);
        }
    }
}
