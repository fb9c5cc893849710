/*
 * Exercises the anchor's camera, beauty, phone-call and duplicate-login handling in a room that
 * startLive opens through openAsAnchor and starts with btn_start. The tests read private state by
 * reflection: frontCam and pausedModules on the room's zegoRoom, the static FOCUS_POINTS map on
 * ZegoCamera, and the beautyParams of the renderer held by the ZegoManager singleton. The call
 * state is driven through the TelephonyManager shadow. The duplicate login comes from an extra
 * client logging in as user 10001.
 */
package com.mm.michat.zego.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.faceunity.beautycontrolview.ui.MyBeautyControlView;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.zego.RoomTestCase;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.zego.zegoavkit2.camera.ZegoCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import unnamed.ZegoManager;

/** R16/R17 for the anchor's live room: camera and beauty controls, a phone call, another login of the same account. */
@RunWith(RobolectricTestRunner.class)
public class RoomControlsTest extends RoomTestCase {

    @Test
    public void flipTogglesTheFrontCameraAndATapFocuses() {
        ZegoLiveActivity room = startLive();
        View flip = room.findViewById(R.id.img_swtich_camear);

        // Each click flips frontCam, so the first click gives false and the second restores true.
        flip.performClick();
        assertFalse(ReflectionHelpers.<Boolean>getField(room.zegoRoom, "frontCam"));
        flip.performClick();
        assertTrue(ReflectionHelpers.<Boolean>getField(room.zegoRoom, "frontCam"));

        // The tap's point, as a fraction of the preview, becomes the camera's focus point.
        long now = SystemClock.uptimeMillis();
        // A tap at a quarter of the width and half the height gives the point 0.25, 0.5;
        // dispatchTouchEvent must return true, showing the preview consumed it.
        float x = room.bigViewLive.getWidth() / 4f;
        float y = room.bigViewLive.getHeight() / 2f;
        assertTrue(room.bigViewLive.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        // The entry under key 0 of FOCUS_POINTS is compared with zero tolerance, so the fractions
        // must match exactly.
        assertArrayEquals(new float[]{0.25f, 0.5f}, ReflectionHelpers.<Map<Integer, float[]>>getStaticField(ZegoCamera.class, "FOCUS_POINTS").get(0), 0f);
    }

    @Test
    public void theBeautyButtonOpensThePanelAndALevelReachesTheRenderer() {
        ZegoLiveActivity room = startLive();
        MyBeautyControlView panel = room.findViewById(R.id.mybeautyview);
        assertFalse(panel.isShown());

        room.findViewById(R.id.img_beauty).performClick();
        TestSupport.waitFor(() -> true);

        assertTrue(panel.isShown());
        // A level set on the panel must appear in the renderer's beautyParams under the same key
        // as exactly 0.8.
        panel.setLevel("blur_level", 0.8f);
        Object renderer = ReflectionHelpers.getField(ZegoManager.getInstance(), "fuRenderer");
        assertEquals(0.8f, ReflectionHelpers.<Map<String, Float>>getField(renderer, "beautyParams").get("blur_level"), 0f);
    }

    @Test
    public void aRingingPhonePausesTheLiveUntilTheCallEnds() {
        ZegoLiveActivity room = startLive();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Ringing sets pausedModules to 12 at once.
        assertEquals(12, (int) ReflectionHelpers.<Integer>getField(room.zegoRoom, "pausedModules"));

        // Going idle does not resume at once: the value stays 12 after pending work runs and drops
        // to 0 only after two seconds of looper time.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        TestSupport.waitFor(() -> true);
        assertEquals(12, (int) ReflectionHelpers.<Integer>getField(room.zegoRoom, "pausedModules"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(room.zegoRoom, "pausedModules"));
    }

    @Test
    public void aLoginElsewhereKicksTheAnchorOutAndClosesTheRoom() {
        ZegoLiveActivity room = startLive();

        // Logging in as 10001 to the room named by myStreamId brings up the dialog about a login
        // on another device, and confirming it finishes the activity.
        client("10001").loginRoom(room.myStreamId, 1, null);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你的账号在另外一台设备上登录啦"));
        TestSupport.clickInLatestDialog("确定");
        assertTrue(room.isFinishing());
    }

    /** The anchor opens its room and starts; returns once it publishes. */
    private ZegoLiveActivity startLive() {
        // Waits on isPublishing only, whereas the startLive in ZegoLiveActivityTest also waits for
        // the server to mark the room live.
        ZegoLiveActivity room = openAsAnchor().get();
        room.findViewById(R.id.btn_start).performClick();
        TestSupport.waitFor(() -> room.isPublishing);
        return room;
    }
}
