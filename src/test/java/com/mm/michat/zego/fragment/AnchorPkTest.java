/*
 * Runs anchor-versus-anchor PK flows with ZegoLiveActivity as anchor 10001, while the test plays
 * anchor 20002 through its own IM user and live-room client. setUp makes 20002 live in room 30002
 * and collects each PK signal 20002 receives into otherReceived; startLive opens and starts the
 * app's room, invite has the app invite 20002 and returns the invite entity, and send makes 20002
 * answer with a signal type over IM. Tests then check the room's PK views, countdown and score
 * texts, and the backend's pks record. startLive sets controller, which tearDown pauses and
 * destroys, so each test has to call startLive.
 */
package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.AnchorLinkEvent;
import unnamed.ChatMessageManager;
import unnamed.LiveRoomNavigator;
import unnamed.LoginHelper;

/** R10: anchor 10001 (the app) invites anchor 20002 (its own IM and Zego clients) to a PK, which splits the room and ends when 20002 ends it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPkTest {
    private BackendServer server;
    private ZegoLiveRoom other;
    private ActivityController<ZegoLiveActivity> controller;
    /**
     * PK signals 20002 received, as parsed JSON in arrival order; invite reads the first entry,
     * and the end check reads the last.
     */
    private final List<JsonObject> otherReceived = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // LiveConstants.liveList is static and shared across tests, so it is emptied before each
        // one.
        LiveConstants.liveList.clear();
        // Messages for which AnchorLinkEvent.fromMessage returns null are skipped; the rest have
        // their json parsed into otherReceived.
        TIMManager.getInstanceForUser("20002").addMessageListener(msgs -> {
            for (TIMMessage m : msgs) {
                AnchorLinkEvent signal = AnchorLinkEvent.fromMessage(m);
                if (signal != null) otherReceived.add(JsonParser.parseString(signal.json).getAsJsonObject());
            }
            return false;
        });
        // The other anchor is live in room 30002 with stream stream_20002.
        other = new ZegoLiveRoom("20002", "20002");
        other.loginRoom("30002", 1, null);
        other.startPublishing("stream_20002", "", 0);
    }

    @After
    public void tearDown() {
        // The room's fragment leaves the event bus, so the next test's PK signals reach only its own room.
        controller.pause().stop().destroy();
        other.logoutRoom();
        TIMManager.clearAll();
        server.stop();
    }

    @Test
    public void invitedAnchorAcceptsTheRoomSplitsAndItsEndRestoresTheRoom() {
        ZegoLiveActivity room = startLive();
        AnchorLinkMsgEntity entity = invite(room);

        // Signal 10 from 20002 is the acceptance: the room then plays stream_20002 on the right PK
        // view and keeps its own on the left.
        send(entity, 10);
        TestSupport.waitFor(() -> "stream_20002".equals(room.pkRightViewLive.getStreamID()));
        assertEquals(View.VISIBLE, room.pkLeftViewLive.getVisibility());
        TextView pkTime = room.roomFragment.getView().findViewById(R.id.txt_pk_time);
        // A countdown text starting with 04:5, such as 04:59, shows the PK timer has started and
        // is ticking.
        TestSupport.waitFor(() -> pkTime.getText().toString().startsWith("04:5"));

        // Signal 3 ends the PK: the big single view comes back, and the right view's stream id is
        // cleared to an empty string.
        send(entity, 3);
        TestSupport.waitFor(() -> room.bigViewLive.getVisibility() == View.VISIBLE);
        assertEquals("", room.pkRightViewLive.getStreamID());
    }

    @Test
    public void giftsDuringThePkMoveTheScoreAndTheOtherAnchorAgreesToEndIt() {
        ZegoLiveActivity room = startLive();
        ZegoLiveRoom viewer = new ZegoLiveRoom("10002", "10002");
        viewer.loginRoom(room.roomId, 2, null);
        AnchorLinkMsgEntity entity = invite(room);
        send(entity, 10);
        // The PK runs on the server and its countdown on the room.
        TextView pkTime = room.roomFragment.getView().findViewById(R.id.txt_pk_time);
        // Waits for both the countdown on the room and a state of running on the server's first
        // pks entry.
        TestSupport.waitFor(() -> pkTime.getText().toString().startsWith("04:5")
                && "running".equals(BackendServer.text(server.state.getAsJsonArray("pks").get(0).getAsJsonObject(), "state")));

        // The room polls its PK state (its own timer stopped, so this poll is the one), then a viewer's gift counts.
        room.roomFragment.stopRefreshTimer();
        // get_prize is cleared so that its reappearing proves the poll below has returned.
        ChatMessageManager.RoomData counters = ChatMessageManager.getInstance().roomData;
        counters.get_prize = null;
        room.roomFragment.requestOnlineTopMembers();
        TestSupport.waitFor(() -> counters.get_prize != null);
        ChatEntity.GiftdataBean giftdata = new ChatEntity.GiftdataBean();
        giftdata.setName("跑车");
        giftdata.setCount("1");
        giftdata.setGift_price(100);
        ChatEntity gift = new ChatEntity();
        gift.setUserid("10002");
        gift.setType(200);
        gift.setGiftdata(giftdata);
        // The viewer's gift is a big-room message of type 4103 whose body is a ChatEntity of type
        // 200 holding one 跑车 at price 100.
        viewer.sendBigRoomMessage(4103, 1, new Gson().toJson(gift), null);
        // One gift of price 100 raises our side to 100 while the other side stays 0, shown as 我方
        // 100 and 0 对方.
        TestSupport.waitFor(() -> "我方 100".contentEquals(room.myAnchorText.getText()));
        assertEquals("0 对方", room.otherAnchorText.getText().toString());

        // In the punishment the pictures follow the side that leads, also when the lead changes.
        room.updatePkProgress(100, 0, room.pkStateRunning);
        // At 100 to 300 the other side leads, so ours shows the lose picture and theirs the win
        // picture; the earlier 100 to 0 call makes the test prove the pictures switch when the
        // lead changes.
        room.updatePkProgress(100, 300, room.pkStateRunning);
        ImageView mine = room.findViewById(R.id.img_myhost_pk_result);
        ImageView other = room.findViewById(R.id.img_other_pk_result);
        assertEquals(R.drawable.live_lose_pic, shadowOf(mine.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.live_win_pic, shadowOf(other.getDrawable()).getCreatedFromResId());

        // The anchor asks to end: 20002 hears signal 7 and agrees (8); the room is single again and 20002 gets the end (3).
        room.roomFragment.punishingStopText.performClick();
        TestSupport.clickInLatestDialog("确认");
        // The last entry is read because the invite and earlier signals stay in the list.
        TestSupport.waitFor(() -> otherReceived.get(otherReceived.size() - 1).get("type").getAsInt() == 7);
        send(entity, 8);
        TestSupport.waitFor(() -> room.bigViewLive.getVisibility() == View.VISIBLE
                && otherReceived.get(otherReceived.size() - 1).get("type").getAsInt() == 3);
        assertEquals("", room.pkRightViewLive.getStreamID());
        viewer.logoutRoom();
    }

    @Test
    public void duringPkTheAnchorMixesBothStreamsAndTellsItsViewers() {
        ZegoLiveActivity room = startLive();
        List<JsonObject> updates = new ArrayList<>();
        ZegoLiveRoom viewer = new ZegoLiveRoom("30003", "30003");
        // The viewer keeps only room messages of messageType 10000, the stream updates the anchor
        // sends to its viewers.
        viewer.setZegoIMCallback(new IZegoIMCallback() {
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages)
                    if (m.messageType == 10000) updates.add(JsonParser.parseString(m.content).getAsJsonObject());
            }
            public void onUserUpdate(ZegoUserState[] users, int updateType) {}
            public void onUpdateOnlineCount(String roomID, int onlineCount) {}
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {}
        });
        viewer.loginRoom(room.roomId, 2, null);

        send(invite(room), 10);
        // Type 3 splits the viewers' room; type 1 follows once the mixer made the anchor's mix.
        TestSupport.waitFor(() -> updates.size() >= 2);
        assertEquals(3, updates.get(0).get("type").getAsInt());
        assertEquals(1, updates.get(1).get("type").getAsInt());
        // The mix id is the anchor's myStreamId with the prefix mix-, so a myStreamId of s gives
        // mix-s, and stream_id names the other anchor's stream.
        assertEquals("mix-" + room.myStreamId, updates.get(1).get("mix_stream_id").getAsString());
        assertEquals("stream_20002", updates.get(1).get("stream_id").getAsString());
        viewer.logoutRoom();
    }

    @Test
    public void invitedAnchorRefusesTheInviterIsToldAndStaysSingle() {
        ZegoLiveActivity room = startLive();
        // Signal 2 is the refusal: the inviter sees the 对方拒绝与你连屏对战 dialog, and the room keeps its
        // single big view with no right stream.
        send(invite(room), 2);
        TestSupport.waitFor(() -> TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "对方拒绝与你连屏对战") != null);
        assertEquals(View.VISIBLE, room.bigViewLive.getVisibility());
        assertEquals("", room.pkRightViewLive.getStreamID());
    }

    /** The anchor invites 20002 from its anchor list; returns the invite (signal 0) 20002 got over IM. */
    private AnchorLinkMsgEntity invite(ZegoLiveActivity room) {
        // The anchor list fills in after it opens, so the wait looks for the row's 邀请PK text (the
        // nickname, two spaces, then 邀请PK) before clicking it.
        room.roomFragment.showAnchorListDialog();
        Dialog list = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> TestSupport.findText(list.getWindow().getDecorView(), "阿星  邀请PK") != null);
        TestSupport.findText(list.getWindow().getDecorView(), "阿星  邀请PK").performClick();

        // The invite (signal 0) reaches 20002 over IM with the server's PK round.
        TestSupport.waitFor(() -> !otherReceived.isEmpty());
        // The first signal must be the invite: type 0 aimed at stream_20002; Gson turns it back
        // into the entity that send then reuses.
        JsonObject invite = otherReceived.get(0);
        assertEquals(0, invite.get("type").getAsInt());
        assertEquals("stream_20002", invite.get("to_stream_id").getAsString());
        return new Gson().fromJson(invite, AnchorLinkMsgEntity.class);
    }

    /** 20002 answers the PK with signal type over IM. */
    private void send(AnchorLinkMsgEntity entity, int type) {
        // msgTime is set to the current time in seconds before each send, so each answer carries
        // the time it was sent.
        entity.setMsgTime(System.currentTimeMillis() / 1000);
        TIMMessage message = new CustomMessage(entity, type).getTimMessage();
        // The answer goes from 20002's IM instance in a one-to-one conversation to 10001, the
        // app's user.
        TIMManager.getInstanceForUser("20002").getConversation(TIMConversationType.C2C, "10001").sendMessage(message, null);
    }

    /** The anchor opens its room and starts; returns once the server lists it live. */
    private ZegoLiveActivity startLive() {
        LiveListInfo me = new LiveListInfo();
        me.anchor = "10001";
        // The true flag opens the room as its anchor, where the viewer tests pass false; the
        // intent it starts is then run through a Robolectric controller.
        LiveRoomNavigator.enterLiveRoom(RuntimeEnvironment.getApplication(), me, true);
        LoginHelper.login(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ZegoLiveActivity.class, intent).setup();
        ZegoLiveActivity room = controller.get();
        TextView title = room.findViewById(R.id.edit_cover_title);
        // The cover title showing the server's 我的第一场直播 means the room info has loaded, so the
        // start tap can act on it.
        TestSupport.waitFor(() -> "我的第一场直播".equals(title.getText().toString()));
        room.findViewById(R.id.btn_start).performClick();
        // Both the room's isLiveStarted and the server's live flag for anchor 10001 must be set.
        TestSupport.waitFor(() -> room.isLiveStarted && server.find("rooms", "anchor", "10001") != null
                && server.find("rooms", "anchor", "10001").get("live").getAsBoolean());
        return room;
    }
}
