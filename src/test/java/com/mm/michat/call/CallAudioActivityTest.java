/*
 * Drives the voice call screen under Robolectric against the backend that TestSupport starts,
 * while the tests play the peer's side through ILVCallManager's peerAccept, peerDial and
 * peerHangUp. Every screen is opened through open, which records its controller in the shared
 * static screens list. tearDown first hangs up whatever call the static callId field still names,
 * then pauses, stops and destroys each recorded screen, and only then stops the backend. Time
 * moves only through idle, which advances the main looper's clock, so call timers run on simulated
 * seconds. CallVideoActivityTest reuses these constants, helpers, the screens list and the
 * teardown.
 */
package com.mm.michat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.call.ui.activity.CallAudioActivity;
import com.mm.michat.call.ui.activity.CallVideoActivity;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.chat.entity.GiftsListsInfo;
import com.mm.michat.chat.model.CallGift;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.home.ui.activity.OtherUserInfoActivity;
import com.tencent.TIMCustomElem;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.callsdk.ILVCallConstants;
import com.tencent.callsdk.ILVCallManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import unnamed.ChatConversation;
import unnamed.UserSession;

/** Voice calls (C1, C3, C4, C5, C8) through CallAudioActivity, the call SDK stand-in playing the peer 20002. */
@RunWith(RobolectricTestRunner.class)
public class CallAudioActivityTest {
    /**
     * The signed-in caller: setUp saves it as the app account and logs the IM in as it, and PEER's
     * conversation with ME is where sent messages are read back.
     */
    static final String ME = "10001";
    /**
     * The other party; every outgoing intent names it as friend, host and sole call number, and
     * TIMManager.getInstanceForUser(PEER) is its side of the IM.
     */
    static final String PEER = "20002";
    private BackendServer server;
    /**
     * Static so CallVideoActivityTest's helpers add to the same list; it holds every controller
     * opened through open until tearDownScreens empties it.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // startBackend signs in the backend's own session user; the save below then replaces the
        // app account with ME.
        server = TestSupport.startBackend();
        UserSession.save(ME, "810001", "我", "1", "", "1");
        TIMManager.getInstance().login(ME, null);
        // Set by hand to match the direct TIMManager login above; the cold-start test clears both
        // again.
        MiChatApplication.isImLoginOk = true;
    }

    @After
    public void tearDown() {
        tearDownScreens();
        server.stop();
    }

    void tearDownScreens() {
        try {
            // Ends the call that the last opened screen still holds, so a ringing or connected
            // call never carries into the next test; a failed reflective read becomes an
            // AssertionError.
            ILVCallManager.peerHangUp(callId());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (ActivityController<?> screen : screens) {
            // Lifecycle calls in reverse of setup's create-start-resume, so each screen runs its
            // pause, stop and destroy handlers.
            screen.pause().stop().destroy();
        }
        // Emptied so the next teardown does not drive these finished controllers a second time.
        screens.clear();
    }

    /** Opens a call screen; tearDown closes it, so no screen of an earlier test hears this test's calls. */
    static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, so the returned activity has already read its
        // intent and begun the call.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Outgoing-call intent to PEER with isCall 1 and entryStatus -1; the tests pass CallType 1 for
     * the voice screen and 2 for the video screen, and a maxCallTime of 2 is enough to end a call
     * within three idled seconds.
     */
    static Intent callerIntent(Class<?> screen, int callType, int maxCallTime) {
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(PEER);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CallMode", "normalModeCall")
                .putExtra("CallType", callType).putExtra("isCall", 1).putExtra("FriendID", PEER).putExtra("HostId", PEER)
                .putStringArrayListExtra("CallNumbers", numbers).putExtra("maxCallTime", maxCallTime)
                .putExtra("inmode", "").putExtra("entryStatus", -1);
    }

    static void idle(int seconds) {
        // idleFor moves the looper clock forward and runs every task due by then, so per-second
        // counters advance without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String status(android.app.Activity activity) {
        // The centre label the tests watch move from the connecting text to the running duration.
        return ((TextView) activity.findViewById(R.id.tv_center_status)).getText().toString();
    }

    static int iconOf(android.app.Activity activity, int id) {
        // Resource id the icon's current drawable was built from, so icon changes can be compared
        // as plain ints.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The call id of the open call screen (CallBaseActivity.callId). */
    static int callId() throws Exception {
        // callId lives on the screens' shared superclass and is static (read with a null target),
        // so it names the call of the most recently opened screen, audio or video.
        java.lang.reflect.Field field = CallAudioActivity.class.getSuperclass().getDeclaredField("callId");
        field.setAccessible(true);
        return field.getInt(null);
    }

    @Test
    public void dialConnectCountToggleAndHangUp() throws Exception {
        // A maxCallTime of 3600 keeps the limit far out of reach of the few seconds this test
        // idles.
        CallAudioActivity activity = open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 3600));
        int callId = callId();
        assertEquals("正在接通中，请耐心等待...", status(activity));
        assertEquals(ILVCallConstants.STATE_RINGING, ILVCallManager.getCallState(callId));

        ILVCallManager.peerAccept(callId);
        // Three simulated seconds after the peer answers, the label shows the duration; the prefix
        // ending in 00:0 admits any value under ten seconds.
        idle(3);
        String shown = status(activity);
        assertTrue(shown, shown.startsWith("通话时长:00:0"));
        idle(2);
        // Two more seconds must change the shown duration, proving the counter ticks rather than
        // being set once.
        assertNotEquals(shown, status(activity));

        int speakerBefore = iconOf(activity, R.id.iv_speaker);
        activity.findViewById(R.id.iv_speaker).performClick();
        assertNotEquals(speakerBefore, iconOf(activity, R.id.iv_speaker));
        activity.findViewById(R.id.iv_mute).performClick();
        assertEquals(R.drawable.ic_call_mute_selected, iconOf(activity, R.id.iv_mute));
        // A headset plug broadcast with state 1 must put the speaker icon back to its normal
        // drawable even though the speaker was just toggled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(1);
        assertEquals(R.drawable.ic_call_speaker_nomal, iconOf(activity, R.id.iv_speaker));

        // Hang-up ends the SDK call and finishes the screen within the click itself, with no idle
        // needed.
        activity.findViewById(R.id.tv_hangup).performClick();
        assertEquals(ILVCallConstants.STATE_ENDED, ILVCallManager.getCallState(callId));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void maxCallTimeAndRemoteHangUpEndTheCall() throws Exception {
        // maxCallTime 2: after the peer accepts, three idled seconds pass the limit, so the screen
        // ends the call on its own.
        CallAudioActivity activity = open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 2));
        int callId = callId();
        ILVCallManager.peerAccept(callId);
        idle(3);
        assertEquals(ILVCallConstants.STATE_ENDED, ILVCallManager.getCallState(callId));
        assertTrue(activity.isFinishing());

        CallAudioActivity second = open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 3600));
        // The second screen's open replaced the static call id, so this is the new call.
        int secondId = callId();
        ILVCallManager.peerAccept(secondId);
        idle(1);
        ILVCallManager.peerHangUp(secondId);
        idle(1);
        assertTrue(second.isFinishing());
    }

    /** The peer calls; the incoming screen opens from the SDK's ring. */
    private CallAudioActivity ring() {
        // The JSON user data carries the nickname and price the incoming screen shows; the price
        // is checked in incomingAcceptRejectAndQuickReply.
        int callId = ILVCallManager.peerDial(PEER, ME, ILVCallConstants.CALL_TYPE_AUDIO, "{\"nickname\":\"阿星\",\"callPrice\":\"10币/分钟\"}");
        idle(1);
        // The ring itself starts the incoming screen; the test takes that recorded intent, checks
        // it carries the dialed call id, and opens it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(callId, started.getIntExtra("CallId", 0));
        return open(CallAudioActivity.class, started);
    }

    @Test
    public void incomingAcceptRejectAndQuickReply() throws Exception {
        CallAudioActivity accepted = ring();
        int callId = callId();
        assertEquals("10币/分钟", ((TextView) accepted.findViewById(R.id.tv_center_price)).getText().toString());
        accepted.findViewById(R.id.tv_accept).performClick();
        idle(1);
        assertEquals(ILVCallConstants.STATE_ESTABLISHED, ILVCallManager.getCallState(callId));
        // Ended before the next ring so each ring starts from no active call.
        ILVCallManager.peerHangUp(callId);
        idle(1);

        CallAudioActivity rejected = ring();
        int rejectedId = callId();
        rejected.findViewById(R.id.tv_reject).performClick();
        // A reject is recorded by the SDK as a responder refusal.
        assertEquals(ILVCallConstants.END_RESPONDER_REFUSE, ILVCallManager.getEndResult(rejectedId));

        CallAudioActivity replied = ring();
        int repliedId = callId();
        replied.findViewById(R.id.tv_quick_reply).performClick();
        // Quick reply opens a dialog sheet; tapping a canned line must end the call and deliver
        // that line as text to PEER, read back from PEER's conversation with ME.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestSupport.findText(sheet.getWindow().getDecorView(), "现在不方便接电话").performClick();
        idle(1);
        assertEquals(ILVCallConstants.STATE_ENDED, ILVCallManager.getCallState(repliedId));
        List<TIMMessage> got = TIMManager.getInstanceForUser(PEER).getConversation(TIMConversationType.C2C, ME).getLastMsgs(1);
        assertEquals("现在不方便接电话", ((TIMTextElem) got.get(0).getElement(0)).getText());
    }

    @Test
    public void firstCallAfterStartFromAProfileConnectsAndNamesTheCallee() throws Exception {
        // A cold start: the account is kept from before, the IM is not logged in yet.
        TIMManager.clearAll();
        MiChatApplication.isImLoginOk = false;
        RuntimeEnvironment.getApplication().onCreate();
        OtherUserInfoActivity profile = Robolectric.buildActivity(OtherUserInfoActivity.class,
                new Intent().putExtra("userid", PEER)).setup().get();
        // The profile loads PEER's nickname from the backend asynchronously, so the test waits for
        // it before dialing.
        TestSupport.waitFor(() -> "阿星".equals(profile.tvNickname.getText().toString()));

        profile.btvPhone.performClick();
        // The phone button only starts the call screen; the test opens it from the intent the
        // profile recorded.
        CallAudioActivity call = open(CallAudioActivity.class, shadowOf(profile).getNextStartedActivity());
        assertEquals(ILVCallConstants.STATE_RINGING, ILVCallManager.getCallState(callId()));
        assertEquals("阿星", ((TextView) call.findViewById(R.id.tv_center_nickname)).getText().toString());
    }

    @Test
    public void hangUpBroadcastEndsTheConnectedCallAndTheNextCallConnects() throws Exception {
        // The same hang-up broadcast is checked on both screens, with CallType 1 for voice and 2
        // for video.
        for (Class<? extends android.app.Activity> screen : Arrays.asList(CallAudioActivity.class, CallVideoActivity.class)) {
            android.app.Activity activity = open(screen, callerIntent(screen, screen == CallAudioActivity.class ? 1 : 2, 3600));
            int callId = callId();
            ILVCallManager.peerAccept(callId);
            idle(1);
            // An app-wide broadcast naming PEER must end the connected call and finish whichever
            // screen is open.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("callStateAction131").putExtra("userId", PEER));
            idle(1);
            assertEquals(ILVCallConstants.STATE_ENDED, ILVCallManager.getCallState(callId));
            assertTrue(activity.isFinishing());
        }
        // After both broadcasts a fresh dial still reaches ringing, so the handling leaves nothing
        // that blocks the next call.
        open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 3600));
        assertEquals(ILVCallConstants.STATE_RINGING, ILVCallManager.getCallState(callId()));
    }

    /**
     * Filled by EventBus when any subscriber throws while handling an event; the gift test
     * requires it to stay empty.
     */
    private final List<SubscriberExceptionEvent> screenErrors = new ArrayList<>();

    @Subscribe
    public void onScreenError(SubscriberExceptionEvent event) {
        screenErrors.add(event);
    }

    @Test
    public void giftsGoBothWaysDuringACallAndTheNextCallShowsTheList() throws Exception {
        List<TIMMessage> peerGot = new ArrayList<>();
        // Collects everything PEER receives, so the outgoing gift can be inspected.
        TIMManager.getInstanceForUser(PEER).addMessageListener(peerGot::addAll);
        EventBus.getDefault().register(this);
        CallAudioActivity activity = open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 3600));
        int callId = callId();
        ILVCallManager.peerAccept(callId);
        // Waits until the call has stored PEER's record in ChatConversation before the gift is
        // sent.
        TestSupport.waitFor(() -> ChatConversation.queryOtherUser(PEER) != null);
        activity.findViewById(R.id.tv_gift).performClick();
        // The gift panel is a popup window whose list fills asynchronously, hence the wait for the
        // tab text.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.waitFor(() -> TestSupport.findText(panel, "热门") != null);
        TestSupport.findText(panel, "热门").performClick();
        TestSupport.findText(panel, "玫瑰\n1").performClick();
        TestSupport.findText(panel, "赠送").performClick();
        TestSupport.waitFor(() -> peerGot.size() == 1);
        // The gift reaches PEER as a custom element whose UTF-8 JSON carries type call_gift and
        // the chosen giftid 1.
        String sent = new String(((TIMCustomElem) peerGot.get(0).getElement(0)).getData(), "UTF-8");
        assertTrue(sent, sent.contains("\"type\":\"call_gift\"") && sent.contains("\"giftid\":\"1\""));

        // Only the id is set; it is enough to build the incoming gift messages PEER sends below.
        GiftsListsInfo.GiftBean rose = new GiftsListsInfo.GiftBean();
        rose.id = "1";
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With frames paused the animation view stays visible until the test lets frames run.
        ShadowChoreographer.setPaused(true);
        for (int gift = 0; gift < 2; gift++) {
            TIMManager.getInstanceForUser(PEER).getConversation(TIMConversationType.C2C, ME)
                    .sendOnlineMessage(new CustomMessage(new CallGift(PEER, rose)).getTimMessage(), null);
            // The newest child of the content view must become a visible ChatGiftAnimation for
            // each incoming gift.
            TestSupport.waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof ChatGiftAnimation
                    && content.getChildAt(content.getChildCount() - 1).getVisibility() == View.VISIBLE);
            // Three seconds of frames finish the animation and hide the view; pausing again
            // readies the second round, which checks a gift after the first one hid still plays.
            ShadowChoreographer.setPaused(false);
            idle(3);
            ShadowChoreographer.setPaused(true);
            assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        }
        // No subscriber threw while the two gifts were handled.
        assertEquals(0, screenErrors.size());
        activity.findViewById(R.id.tv_hangup).performClick();

        // On the next call the panel lists its tab at once, without waiting for a load.
        CallAudioActivity again = open(CallAudioActivity.class, callerIntent(CallAudioActivity.class, 1, 3600));
        again.findViewById(R.id.tv_gift).performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(TestSupport.findText(list, "热门") != null);
    }

}
