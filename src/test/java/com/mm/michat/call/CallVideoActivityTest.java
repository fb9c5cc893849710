/*
 * Checks the video call screen, minimising either screen into FloatVideoWindowService's float
 * window and returning from it, and the invited-callee flow, reusing CallAudioActivityTest's
 * constants, helpers, shared screens list and teardown. The peer is played through ILVCallManager
 * and PEER's TIMManager instance. Robolectric only records a started service, so each minimise
 * test builds FloatVideoWindowService from the recorded intent, finds the window it added through
 * the shadow window manager, taps it, and opens the call screen from the activity intent that tap
 * records. Services built here are destroyed by their tests, since teardown only knows activity
 * controllers.
 */
package com.mm.michat.call;

import static com.mm.michat.call.CallAudioActivityTest.ME;
import static com.mm.michat.call.CallAudioActivityTest.PEER;
import static com.mm.michat.call.CallAudioActivityTest.callerIntent;
import static com.mm.michat.call.CallAudioActivityTest.callId;
import static com.mm.michat.call.CallAudioActivityTest.idle;
import static com.mm.michat.call.CallAudioActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.call.model.InviteCalledUserInfo;
import com.mm.michat.call.ui.activity.CallAudioActivity;
import com.mm.michat.call.ui.activity.CallVideoActivity;
import com.mm.michat.chat.service.FloatVideoWindowService;
import com.mm.michat.utils.CallVideoUtils;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.chat.model.CallVideoCamera;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.callsdk.ILVCallConstants;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.ilivesdk.view.AVRootView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.CallDurationHolder;
import unnamed.CallStateEvent;
import unnamed.CameraOnOffEvent;
import unnamed.UserSession;

/** Video calls (C2, C6-C10) through CallVideoActivity and the float window, the call SDK stand-in playing the peer. */
@RunWith(RobolectricTestRunner.class)
public class CallVideoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        UserSession.save(ME, "810001", "我", "1", "", "1");
        TIMManager.getInstance().login(ME, null);
        MiChatApplication.isImLoginOk = true;
        // Makes Settings.canDrawOverlays report true for the float window tests.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        // A throwaway instance only to reach tearDownScreens; the screens list it empties is
        // static and holds this class's screens too.
        new CallAudioActivityTest().tearDownScreens();
        server.stop();
    }

    @Test
    public void videoCallShowsBothVideosFollowsGiftsAndModeration() throws Exception {
        CallVideoActivity activity = open(CallVideoActivity.class, callerIntent(CallVideoActivity.class, 2, 3600));
        AVRootView videos = activity.findViewById(R.id.av_root_view);
        // Before the answer the own camera fills slot 0; once the peer connects, the peer's video
        // takes slot 0.
        assertEquals(ME, videos.getViewByIndex(0).getIdentifier());
        int callId = callId();
        ILVCallManager.peerAccept(callId);
        idle(2);
        assertTrue(((TextView) activity.findViewById(R.id.tv_top_status)).getText().toString().startsWith("通话时长:00:0"));
        assertEquals(PEER, videos.getViewByIndex(0).getIdentifier());

        // Turning the own camera off sends PEER a custom message carrying camera_status 0.
        activity.findViewById(R.id.iv_camera).performClick();
        idle(1);
        TIMMessage sent = TIMManager.getInstanceForUser(PEER).getConversation(TIMConversationType.C2C, ME).getLastMsgs(1).get(0);
        assertTrue(new String(((TIMCustomElem) sent.getElement(0)).getData(), "UTF-8").contains("\"camera_status\":\"0\""));
        // PEER reporting its own camera off must make the screen show the remote-camera tip.
        TIMManager.getInstanceForUser(PEER).getConversation(TIMConversationType.C2C, ME)
                .sendMessage(new CustomMessage(new CallVideoCamera(PEER, "0")).getTimMessage(), null);
        idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_dst_camear_status_tips).getVisibility());

        // Follow goes to the backend; success is read from both the toast and the server's follow
        // record.
        activity.findViewById(R.id.tv_top_follow).performClick();
        TestSupport.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.follows(ME, PEER));

        activity.findViewById(R.id.tv_gift).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The end of another call leaves this call's moderation countdown working.
        EventBus.getDefault().post(new CallStateEvent(CallStateEvent.STATUS_END, callId + 1, 4, 2));
        // A moderation event for this call and PEER with action 2 and countdown 3 hides the videos
        // and shows a hint.
        EventBus.getDefault().post(new CameraOnOffEvent("{\"callid\":" + callId + ",\"userid\":\"" + PEER
                + "\",\"action\":2,\"countdown\":3,\"text\":\"画面违规\"}"));
        // One idle at the current time: the hint already reads 2 seconds from countdown 3, and
        // three further seconds bring the videos back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, videos.getVisibility());
        assertEquals("黑屏处罚时间2秒 ", ((TextView) activity.findViewById(R.id.tv_serverhint)).getText().toString());
        idle(3);
        assertEquals(View.VISIBLE, videos.getVisibility());

        // Minimising a video call requests the float service with call type key 1000; the voice
        // screen below sends 1001.
        activity.findViewById(R.id.tv_packup).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1000, start.getIntExtra(CallVideoUtils.CALL_TYPE_KEY, -1));
        ServiceController<FloatVideoWindowService> window = Robolectric.buildService(FloatVideoWindowService.class, start).create().startCommand(0, 1);
        // Cleared so the next check proves the service wrote a fresh duration.
        CallDurationHolder.durationText = "";
        idle(1);
        View floatView = floatView(window, R.id.mybeautyview);
        assertTrue(CallDurationHolder.durationText.startsWith("00:"));
        // Tapping the window's top restarts the call screen with entryStatus 0.
        floatView.findViewById(R.id.txt_top).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, back.getIntExtra("entryStatus", -1));
        CallVideoActivity returned = open(CallVideoActivity.class, back);
        idle(1);
        assertTrue(((TextView) returned.findViewById(R.id.tv_top_status)).getText().toString().startsWith("通话时长:00:"));
        AVRootView videosBack = returned.findViewById(R.id.av_root_view);
        // The returned screen must show both ME and PEER somewhere among its video slots.
        assertTrue(shows(videosBack, ME) && shows(videosBack, PEER));
        ILVCallManager.peerHangUp(callId);
        idle(1);
        assertEquals(ILVCallConstants.STATE_ENDED, ILVCallManager.getCallState(callId));
        // The service was built here, so tearDown would not destroy it.
        window.destroy();
    }

    private static boolean shows(AVRootView videos, String user) {
        // Checks every slot, since the order differs before and after a return.
        for (int i = 0; i < AVRootView.MAX_VIEW; i++) {
            if (user.equals(videos.getViewByIndex(i).getIdentifier())) return true;
        }
        return false;
    }

    /** The float window the service added: the window holding txt_top and the given view id. */
    private static View floatView(ServiceController<FloatVideoWindowService> window, int id) {
        // The float window is added through the application's window manager, whose shadow lists
        // every added view.
        Object windowManager = window.get().getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Requiring both ids picks the service's window out of the activity windows also
            // listed.
            if (view.findViewById(id) != null && view.findViewById(R.id.txt_top) != null) return view;
        }
        throw new AssertionError("no float window");
    }

    @Test
    public void minimiseShowsFloatWindowWithTimeAndTapReturns() throws Exception {
        // A plain activity outside the screens list, so teardown leaves it alone.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        CallAudioActivity activity = open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 3600));
        int callId = callId();
        ILVCallManager.peerAccept(callId);
        idle(1);
        activity.findViewById(R.id.tv_packup).performClick();
        assertTrue(activity.isFinishing());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1001, start.getIntExtra(CallVideoUtils.CALL_TYPE_KEY, -1));
        ServiceController<FloatVideoWindowService> window = Robolectric.buildService(FloatVideoWindowService.class, start).create().startCommand(0, 1);
        idle(2);
        View floatView = floatView(window, R.id.txt_call_time);
        // Two idled seconds after minimising, the float window shows a time under ten seconds.
        assertTrue(((TextView) floatView.findViewById(R.id.txt_call_time)).getText().toString().startsWith("00:0"));

        floatView.findViewById(R.id.txt_top).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, back.getIntExtra("entryStatus", -1));
        CallAudioActivity returned = open(CallAudioActivity.class, back);
        idle(1);
        // The returned voice screen resumes showing the duration rather than the connecting text.
        assertTrue(((TextView) returned.findViewById(R.id.tv_center_status)).getText().toString().startsWith("通话时长:"));
        returned.findViewById(R.id.tv_hangup).performClick();
        assertEquals(ILVCallConstants.STATE_ENDED, ILVCallManager.getCallState(callId));
        window.destroy();
    }

    private static CallVideoActivity invitedBy(String inviterId, int callId) {
        return open(CallVideoActivity.class, invite(inviterId, callId));
    }

    /**
     * Invite-mode intent with isCall 0 and CallType 2; the InviteCalledUserInfo extra carries the
     * call id and inviter the accept flow uses.
     */
    private static Intent invite(String inviterId, int callId) {
        InviteCalledUserInfo inviter = new InviteCalledUserInfo();
        inviter.callid = callId;
        inviter.userId = inviterId;
        return new Intent(RuntimeEnvironment.getApplication(), CallVideoActivity.class).putExtra("CallMode", "inviteModecall")
                .putExtra("CallType", 2).putExtra("isCall", 0).putExtra("FriendID", inviterId).putExtra("HostId", inviterId)
                .putExtra("inmode", "").putExtra("InviteCalledUserInfo", inviter);
    }

    @Test
    public void invitedCalleeChecksWithServerThenDials() throws Exception {
        // Accepting asks the server first and then dials, so call 55501 reaches ringing only after
        // that round trip.
        invitedBy(PEER, 55501).findViewById(R.id.tv_accept).performClick();
        TestSupport.waitFor(() -> ILVCallManager.getCallState(55501) == ILVCallConstants.STATE_RINGING);
        ILVCallManager.peerHangUp(55501);
        idle(1);

        // A second invite reaches the open page: the check and the dial are for its inviter.
        CallVideoActivity tooDear = invitedBy(PEER, 55503);
        // The second invite, from 20005 with call 55502, reaches the already open page through
        // newIntent, so the accept below checks and dials for that inviter.
        CallAudioActivityTest.screens.get(CallAudioActivityTest.screens.size() - 1).newIntent(invite("20005", 55502));
        tooDear.findViewById(R.id.tv_accept).performClick();
        // After the backend's answer for 20005 the page finishes without dialing: neither 55502
        // nor the first intent's 55503 leaves STATE_NONE.
        TestSupport.waitFor(tooDear::isFinishing);
        assertEquals(ILVCallConstants.STATE_NONE, ILVCallManager.getCallState(55502));
        assertEquals(ILVCallConstants.STATE_NONE, ILVCallManager.getCallState(55503));
    }
}
