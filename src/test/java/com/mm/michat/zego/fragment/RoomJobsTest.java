package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.dialog.OpenRedEnvelopesDialog;
import com.mm.michat.zego.dialog.WeekStarDialog;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import unnamed.HttpCallback;
import unnamed.JsonHelper;
import unnamed.LiveApi;
import unnamed.LiveRoomNavigator;

/** R11, R12, R15 in a viewer's room (user 10001 watching 20001's room 30001) on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private BackendServer server;
    private final List<ZegoLiveRoom> otherClients = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        LiveConstants.liveList.clear();
    }

    @After
    public void tearDown() {
        for (ZegoLiveRoom client : otherClients) client.logoutRoom();
        server.stop();
    }

    @Test
    public void theBannerShowsTheServersActivitiesAndOpensTheWeekStarPage() {
        ZegoLiveActivity room = openAsAudience("30001");
        ViewPager pager = (ViewPager) ((ViewGroup) room.roomFragment.getView().findViewById(R.id.adFloatBanner)).getChildAt(0);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // data.json live_activity: a week star page (type 1) and a first recharge page (type 2).
        assertEquals(2, pager.getAdapter().getCount());

        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();

        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("week_star") != null);
        WeekStarDialog weekStar = (WeekStarDialog) room.getSupportFragmentManager().findFragmentByTag("week_star");
        assertEquals("http://127.0.0.1/activity/week_star?anchor_id=20001", weekStar.getArguments().getString("web_url"));
    }

    @Test
    public void aRedEnvelopeSentByAnotherMemberIsGrabbedWithTheServersShare() {
        ZegoLiveActivity room = openAsAudience("30001");
        TestSupport.waitFor(() -> server.find("rooms", "room_id", "30001").getAsJsonArray("online").toString().contains("10001"));
        // Member 10002 sends 10 coins in 3 shares (through the server as its own client) and tells the room.
        server.state.getAsJsonObject("calls").getAsJsonObject("balances").addProperty("10002", 50);
        TestSupport.signIn(server, "10002");
        String[] sent = new String[1];
        LiveApi.getInstance().sendRoomEnvelopes("30001", "10", "3", new HttpCallback<String>() {
            @Override
            public void onSuccess(String envelopesId) {
                sent[0] = envelopesId;
            }

            @Override
            public void onFail(int code, String msg) {
                sent[0] = msg;
            }
        });
        TestSupport.waitFor(() -> sent[0] != null);
        TestSupport.signIn(server, "10001");
        ZegoLiveRoom member = client("10002");
        member.loginRoom(room.roomId, 2, null);
        TestSupport.waitFor(() -> true);
        member.sendRoomMessage(4109, 1, "{\"userid\":\"10002\",\"nickname\":\"路人\",\"msgContent\":\"发了一个红包\"}", null);

        View envelopeFloat = room.roomFragment.getView().findViewById(R.id.rl_rob_envelopes);
        TextView countdown = room.roomFragment.getView().findViewById(R.id.rb_count_down);
        TestSupport.waitFor(() -> envelopeFloat.getVisibility() == View.VISIBLE);
        // keep_time 3 s: the button counts down, then the envelope can be grabbed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("抢", countdown.getText().toString());
        envelopeFloat.performClick();
        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("open_red") != null);
        OpenRedEnvelopesDialog open = (OpenRedEnvelopesDialog) room.getSupportFragmentManager().findFragmentByTag("open_red");
        TestSupport.waitFor(() -> open.getView() != null);
        TextView result = textView(open.getView(), "开");
        result.performClick();

        // The first share takes the remainder: 10 / 3 = 3, plus 1.
        TestSupport.waitFor(() -> textView(open.getView(), "抢到4金币") != null);
        assertEquals(604, server.state.getAsJsonObject("calls").getAsJsonObject("balances").get("10001").getAsInt());
    }

    @Test
    public void sharingToWeChatAnswersThatItIsNotInstalled() {
        ZegoLiveActivity room = openAsAudience("30001");
        TestSupport.waitFor(() -> room.roomFragment.shareInfo != null);

        room.roomFragment.getView().findViewById(R.id.img_live_share).performClick();
        TestSupport.waitFor(() -> room.roomFragment.getFragmentManager().findFragmentByTag("share") != null);
        View sheet = room.roomFragment.getFragmentManager().findFragmentByTag("share").getView();
        TestSupport.waitFor(() -> textView(sheet, "微信") != null);
        textView(sheet, "微信").performClick();

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The first TextView under view showing text, or null. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens roomId as the viewer, its anchor live on its own Zego client. */
    private ZegoLiveActivity openAsAudience(String roomId) {
        JsonObject row = server.find("rooms", "room_id", roomId);
        LiveListInfo info = JsonHelper.fromJson(row.toString(), LiveListInfo.class);
        ZegoLiveRoom anchor = client(info.anchor);
        anchor.loginRoom(roomId, 1, null);
        anchor.startPublishing(info.video_url, "", 0);
        TestSupport.waitFor(() -> true);
        LiveRoomNavigator.enterLiveRoom(RuntimeEnvironment.getApplication(), info, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ZegoLiveActivity.class, intent).setup().get();
    }

    private ZegoLiveRoom client(String userId) {
        ZegoLiveRoom client = new ZegoLiveRoom(userId, userId);
        otherClients.add(client);
        return client;
    }
}
