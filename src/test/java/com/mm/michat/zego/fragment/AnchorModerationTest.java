/*
 * Exercises the anchor's side of room moderation in ZegoLiveActivity. goLive opens the room as
 * anchor 10001 and starts the live, viewerHears logs viewer 10002 in on a second client and
 * collects each room message it hears as a ChatEntity, and each test then acts through the member
 * card or has the server push an IM notice. Every effect is checked in two places: the backend's
 * room record (managers, muted, kicked, live) and the viewer's heard list, by message type and
 * position. goLive must come first, because viewerHears joins under the room's myStreamId and
 * manageViewer uses its roomFragment.
 */
package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.zego.RoomTestCase;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.UserApproachView;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageAdapter;
import unnamed.JsonHelper;
import unnamed.LiveFollowRefreshEvent;
import unnamed.LoginHelper;

/**
 * R8/R17 as the anchor: from a viewer's card the anchor mutes, appoints, lifts and unsets, and removes, seen by server and
 * viewer; the server's notices over IM (force offline, warning, site-wide bullet, entry) reach the room.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorModerationTest extends RoomTestCase {

    @Test
    public void theAnchorAppointsAndRemovesAViewer() {
        ZegoLiveActivity room = goLive();
        List<ChatEntity> heard = viewerHears(room);
        LiveOnlineMemberEntity member = new LiveOnlineMemberEntity();
        member.setUserId("10002");
        member.setNickName("路人甲");
        member.setSex("2");

        // Posting a check_other_info LiveFollowRefreshEvent carrying the member opens that
        // member's card, as a tap on them in the room would.
        EventBus.getDefault().post(new LiveFollowRefreshEvent("check_other_info", (Object) member));
        TestSupport.waitFor(() -> true);
        // 管理 opens the card's management menu; 设为管理员 appoints the viewer.
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog("设为管理员");
        // The waits below read this same object again and again, relying on the server updating
        // the room record in place rather than replacing it.
        JsonObject myRoom = server.find("rooms", "anchor", "10001");
        // Both must hold: the server lists 10002 as a manager, and the viewer has heard exactly
        // one message, which is the appointment as type 4107 with pointid naming the appointed
        // user.
        TestSupport.waitFor(() -> myRoom.has("managers") && myRoom.getAsJsonArray("managers").contains(new JsonPrimitive("10002"))
                && heard.size() == 1);
        assertEquals(4107, heard.get(0).getType());
        assertEquals("10002", heard.get(0).getPointid());

        // Removal needs a reason (扰乱秩序) and a confirmation before anything reaches the server.
        EventBus.getDefault().post(new LiveFollowRefreshEvent("check_other_info", (Object) member));
        TestSupport.waitFor(() -> true);
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog("移出直播间");
        TestSupport.clickInLatestDialog("扰乱秩序");
        TestSupport.clickInLatestDialog("确认");
        // The removal lands in the room's kicked list and reaches the viewer as the second
        // message, type 4100.
        TestSupport.waitFor(() -> myRoom.has("kicked") && heard.size() == 2);
        assertTrue(myRoom.getAsJsonArray("kicked").contains(new JsonPrimitive("10002")));
        assertEquals(4100, heard.get(1).getType());
    }

    @Test
    public void theCardOffersToLiftAMuteAndToUnsetAManagerAsTheServerHasThem() {
        ZegoLiveActivity room = goLive();
        List<ChatEntity> heard = viewerHears(room);
        JsonObject myRoom = server.find("rooms", "anchor", "10001");

        // Muting also takes a reason and a confirmation; the wait needs both the server's muted
        // list and the viewer's first message.
        manageViewer(room, "禁言");
        TestSupport.clickInLatestDialog("扰乱秩序");
        TestSupport.clickInLatestDialog("确认");
        TestSupport.waitFor(() -> myRoom.getAsJsonArray("muted").contains(new JsonPrimitive("10002")) && heard.size() == 1);
        // With 10002 muted on the server, the card offers 解除禁言; lifting the mute sends type 4104
        // naming 10002 and takes the id out of muted.
        manageViewer(room, "解除禁言");
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals(4104, heard.get(1).getType());
        assertEquals("10002", heard.get(1).getPointid());
        assertFalse(myRoom.getAsJsonArray("muted").contains(new JsonPrimitive("10002")));

        // The same pattern for managers: once appointed (third message), the card offers 取消管理员,
        // which sends type 4108 as the fourth message and takes the id out of managers.
        manageViewer(room, "设为管理员");
        TestSupport.waitFor(() -> myRoom.getAsJsonArray("managers").contains(new JsonPrimitive("10002")) && heard.size() == 3);
        manageViewer(room, "取消管理员");
        TestSupport.waitFor(() -> !myRoom.getAsJsonArray("managers").contains(new JsonPrimitive("10002")) && heard.size() == 4);
        assertEquals(4108, heard.get(3).getType());
    }

    @Test
    public void aForceOfflineNoticeFromTheServerClosesTheLiveWithItsReason() {
        ZegoLiveActivity room = goLive();
        List<ChatEntity> heard = viewerHears(room);
        // The notice carries its type plus the reason, the anchor's userId and this room's roomId.
        JsonObject notice = notice("live_force_offline");
        notice.addProperty("reason", "直播内容违规");
        notice.addProperty("userId", "10001");
        notice.addProperty("roomId", room.roomId);
        serverSends(notice);

        // The room finishes, and the viewer hears exactly one message: type 4113, whose
        // close_liveroom holds the reason.
        TestSupport.waitFor(() -> room.isFinishing() && heard.size() == 1);
        // The next started activity is the one the room opened while closing: HostExitActivity,
        // with the reason as its exitReason extra.
        Intent end = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mm.michat.liveroom.ui.HostExitActivity", end.getComponent().getClassName());
        assertEquals("直播内容违规", end.getStringExtra("exitReason"));
        assertEquals(4113, heard.get(0).getType());
        assertEquals("直播内容违规", heard.get(0).getClose_liveroom());
    }

    @Test
    public void theServersWarningBulletAndEntryNoticesReachTheRoom() {
        ZegoLiveActivity room = goLive();
        List<ChatEntity> heard = viewerHears(room);
        // A warn_msg notice keeps its fields under text: title shows in a dialog on the anchor's
        // side, and usertitle is what the viewer hears.
        JsonObject warning = notice("warn_msg");
        JsonObject text = new JsonObject();
        text.addProperty("show_user", "1");
        text.addProperty("title", "违规警告");
        text.addProperty("usertitle", "主播已被警告");
        warning.add("text", text);
        serverSends(warning);
        TestSupport.waitFor(() -> heard.size() == 1);
        // The warning dialog shows the title, and the viewer hears type 4112 whose warning message
        // carries usertitle.
        assertNotNull(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "违规警告"));
        assertEquals(4112, heard.get(0).getType());
        assertEquals("主播已被警告", heard.get(0).getWarningMsg().getUsertitle());

        JsonObject bullet = notice("bullet_chat");
        JsonObject line = new JsonObject();
        line.addProperty("nickname", "路人乙");
        line.addProperty("content", "全站喊话");
        bullet.add("text", line);
        // The hierarchy listener records the text of each child added to rl_bulletchat at the
        // moment it is added, so the check does not depend on how long the bullet stays.
        List<String> ran = new ArrayList<>();
        ((ViewGroup) room.findViewById(R.id.rl_bulletchat)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                ran.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        serverSends(bullet);
        // The bullet line joins nickname and content with a full-width colon: 路人乙 and 全站喊话 give
        // 路人乙：全站喊话.
        TestSupport.waitFor(() -> ran.contains("路人乙：全站喊话"));

        ChatEntity entrant = new ChatEntity();
        entrant.setUserid("10002");
        entrant.setNickname("路人甲");
        entrant.setUser_level("5");
        // The entry notice is a serialized ChatEntity with type set to chat_entity, so the
        // entrant's id, nickname and level reach the room as fields of one object.
        JsonObject entry = new Gson().toJsonTree(entrant).getAsJsonObject();
        entry.addProperty("type", "chat_entity");
        serverSends(entry);
        UserApproachView approach = room.findViewById(R.id.user_approach_view);
        TestSupport.waitFor(() -> approach.getVisibility() == View.VISIBLE);
        // Level 5 and the nickname build both texts: the banner reads Lv.5 路人甲 进入直播间, and the
        // newest chat line reads Lv.5 路人甲 来了.
        assertEquals("Lv.5 路人甲 进入直播间", approach.getText().toString());
        List<ChatEntity> lines = RoomFragment.chatAdapter.getData();
        assertEquals("Lv.5 路人甲 来了", ChatMessageAdapter.lineOf(lines.get(lines.size() - 1)).toString());
    }

    private static JsonObject notice(String type) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        return notice;
    }

    /** The server pushes the anchor notice over IM, where the app is logged in. */
    private void serverSends(JsonObject notice) {
        LoginHelper.login(RuntimeEnvironment.getApplication());
        // The notice is addressed to user 10001, the anchor this class goes live as.
        server.sendNotice("10001", notice);
    }

    /** The anchor (10001) opens its room and goes live; the room has the server's answer. */
    private ZegoLiveActivity goLive() {
        ZegoLiveActivity room = openAsAnchor().get();
        // started is taken before the tap so the wait can require LiveConstants.lastEnterTime from
        // this start, not a time left over from an earlier test.
        long started = System.currentTimeMillis();
        room.findViewById(R.id.btn_start).performClick();
        // find is repeated because the room record may not exist yet; only once it exists can its
        // live flag be read.
        TestSupport.waitFor(() -> server.find("rooms", "anchor", "10001") != null
                && server.find("rooms", "anchor", "10001").get("live").getAsBoolean() && LiveConstants.lastEnterTime >= started);
        return room;
    }

    /** Viewer 10002 joins the live on its own client; the room messages it hears. */
    private List<ChatEntity> viewerHears(ZegoLiveActivity room) {
        List<ChatEntity> heard = new ArrayList<>();
        // client gives viewer 10002 its own connection; each message it hears is parsed with
        // JsonHelper into a ChatEntity in arrival order, so the tests index heard by position.
        ZegoLiveRoom viewer = client("10002");
        viewer.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] users, int updateType) {
            }

            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages) heard.add(JsonHelper.fromJson(m.content, ChatEntity.class));
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int count) {
            }

            @Override
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
            }
        });
        // The viewer joins the room named by the anchor's myStreamId, which goLive must have set.
        viewer.loginRoom(room.myStreamId, 2, null);
        return heard;
    }

    /** A tap on the viewer's chat line opens their card as the server has them; the anchor takes action under 管理. */
    private void manageViewer(ZegoLiveActivity room, String action) {
        room.roomFragment.loadUserInfo("10002", false);
        // The wait needs a showing dialog that already contains 管理 before any click, so the clicks
        // land on this member's card.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "管理") != null);
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog(action);
    }
}
