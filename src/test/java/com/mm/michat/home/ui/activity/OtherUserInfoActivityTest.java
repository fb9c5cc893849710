/*
 * Opens another user's profile the way a list row does and checks it against the backend's data
 * and its effects. Each test starts a fresh BackendServer and saves user 10001 as the logged-in
 * session. open() calls CallRecordManager.openUserInfo from a plain host activity, then rebuilds
 * OtherUserInfoActivity from the Intent that call queued, so the profile gets the extras the app
 * itself writes. Because the profile loads asynchronously, each test waits on a bound view before
 * asserting. The tests then cover following, the two call buttons, the IM greeting and chat
 * dialog, and the error toast for an unknown user.
 */
package com.mm.michat.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mm.michat.TestSupport;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.CallRecordManager;
import unnamed.PrivateChatDialog;
import unnamed.UserSession;

/** P2: another user's profile opened from a list row, with follow and the call buttons. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoActivityTest {
    /**
     * Started before each test and stopped after it, so no follow or other server change carries
     * into the next test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // Makes 10001 the acting user, which is why the follow test later looks for the pair 10001
        // to 20003 on the server.
        UserSession.save("10001", "810001", "我", "1", "", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The host activity only exists to call startActivity; its queued Intent is the one handed to
     * the profile.
     */
    private OtherUserInfoActivity open(String userid) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        OtherUserInfoReqParam param = new OtherUserInfoReqParam();
        param.userid = userid;
        CallRecordManager.openUserInfo("", list, param);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(OtherUserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void profileShowsTheServersUserAndFollowChangesIt() {
        OtherUserInfoActivity profile = open("20003");
        // The nickname is filled only once the server answers, so this wait also guarantees the
        // remaining fields below are bound.
        TestSupport.waitFor(() -> "糖糖".equals(profile.tvNickname.getText().toString()));
        assertEquals("ID:820003", profile.rbID.getText().toString());
        assertEquals(View.VISIBLE, profile.llLadyParams.getVisibility());
        assertEquals(View.VISIBLE, profile.ivGoldcarmen.getVisibility());
        assertEquals(View.GONE, profile.ivBluecarmen.getVisibility());
        TestSupport.waitFor(() -> "1280".equals(profile.tvLadycharm.getText().toString()));
        assertEquals("上海", profile.tvCity.getText().toString());
        assertEquals(3, profile.otherLabelinfo.getChildCount());
        assertEquals(View.VISIBLE, profile.layoutPhoto.getVisibility());
        assertEquals("关注", profile.dcbLadyFollowuser.getText().toString());

        click(profile.dcbLadyFollowuser);
        // Waits for the server to record the follow before checking the label, so a label that
        // changes without a server call would not pass.
        TestSupport.waitFor(() -> server.follows("10001", "20003"));
        TestSupport.waitFor(() -> "已关注".equals(profile.dcbLadyFollowuser.getText().toString()));
    }

    @Test
    public void callButtonsStartTheCallScreensForThisUser() {
        OtherUserInfoActivity profile = open("20003");
        // Waits for the profile data before tapping, since the call extras are checked against
        // values the loaded profile supplies.
        TestSupport.waitFor(() -> "1280".equals(profile.tvLadycharm.getText().toString()));

        click(profile.btvPhone);
        // getNextStartedActivity removes the Intent it returns, so the next call after the video
        // tap yields the video Intent, not this one.
        Intent voice = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.mm.michat.call.ui.activity.CallAudioActivity", voice.getComponent().getClassName());
        assertEquals("20003", voice.getStringExtra("FriendID"));
        // The default of -1 keeps a missing extra from passing as a real value.
        assertEquals(1, voice.getIntExtra("isCall", -1));
        assertEquals("60", voice.getStringExtra("callPrice"));

        click(profile.btvVideo);
        Intent video = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.mm.michat.call.ui.activity.CallVideoActivity", video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("CallType", 0));
        assertEquals("20003", video.getStringArrayListExtra("CallNumbers").get(0));
    }

    @Test
    public void sayHelloReachesTheUserOverImAndChatOpensThePrivateChat() {
        // Resets IM state left by earlier tests, then logs in as 10001 so the greeting is sent
        // from the session user.
        TIMManager.clearAll();
        TIMManager.getInstance().login("10001", null);
        OtherUserInfoActivity profile = open("20003");
        TestSupport.waitFor(() -> "糖糖".equals(profile.tvNickname.getText().toString()));

        click(profile.btvSayhellow);
        // Reads the receiver's side: user 20003's one-to-one conversation with 10001 must end with
        // exactly one last message.
        TestSupport.waitFor(() -> TIMManager.getInstanceForUser("20003").getConversation(TIMConversationType.C2C, "10001").getLastMsgs(1).size() == 1);
        TIMMessage hello = TIMManager.getInstanceForUser("20003").getConversation(TIMConversationType.C2C, "10001").getLastMsgs(1).get(0);
        assertEquals("你好", ((TIMTextElem) hello.getElement(0)).getText());

        click(profile.btvChat);
        // Chat shows a dialog inside the profile instead of starting an activity, so the check is
        // on the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivateChatDialog);
    }

    @Test
    public void unknownUserIsToldByTheServer() {
        open("99999");
        // The server refuses user 99999, and its message reaches the user as a toast.
        TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap; then the main looper runs, as ButterKnife's click debounce re-enables clicks from it. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
