/*
 * Drives ZegoLiveActivity as anchor and as audience, with RoomTestCase supplying room screens and
 * extra Zego clients. Assertions check both the screen and the backend's JSON state. startLive
 * opens the anchor's room and waits until it publishes and the server marks anchor 10001's room
 * live. openAsAudience puts two anchors live on their own clients, lists one and enters the other
 * through LiveRoomNavigator. liveRoomOf and onlineIn read the server's rooms array, so tests can
 * check the live flag, room ids and online lists alongside what other clients see.
 */
package com.mm.michat.zego.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.zego.RoomTestCase;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveListReqParam;
import com.mm.michat.liveroom.ui.HostExitActivity;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.greenrobot.eventbus.EventBus;
import unnamed.LiveCloseEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.HttpCallback;
import unnamed.JsonHelper;
import unnamed.LiveApi;
import unnamed.LiveRoomNavigator;

/** The live room screen as anchor and as audience, with the Zego and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ZegoLiveActivityTest extends RoomTestCase {
    @Test
    public void anchorPassesTheChecksGoesLiveAndIsListed() {
        ZegoLiveActivity room = openAsAnchor().get();
        View start = room.findViewById(R.id.btn_start);

        // This first click clears the protocol box; with it unchecked, Start only toasts the
        // refusal and stays enabled so the anchor can try again.
        room.findViewById(R.id.cb_live_protocol).performClick();
        start.performClick();
        assertEquals("您未同意《用户平台协议》，无法开始直播", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());

        // Checking the box again lets Start publish, and the server then marks 10001's room live
        // with room_id equal to myStreamId.
        room.findViewById(R.id.cb_live_protocol).performClick();
        start.performClick();
        TestSupport.waitFor(() -> room.isPublishing && "1".equals(liveRoomOf("10001", "live")));
        assertEquals(room.myStreamId, liveRoomOf("10001", "room_id"));
        List<String> listed = new ArrayList<>();
        // Fetches the normal live list through LiveApi; onSuccess collects every row's room_id,
        // and onFail does nothing, so a failure leaves listed without the room.
        LiveApi.getInstance().getLiveList("normal", new LiveListReqParam(), 0, new HttpCallback<LiveListReqParam>() {
            @Override
            public void onSuccess(LiveListReqParam result) {
                for (LiveListInfo row : result.alldataList) listed.add(row.room_id);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        TestSupport.waitFor(() -> listed.contains(room.myStreamId));
        // A one-slot array lets the login lambda store the streams it receives; another client
        // joining the room must see one stream whose id equals the room id.
        ZegoStreamInfo[][] seen = new ZegoStreamInfo[1][];
        client("20002").loginRoom(room.myStreamId, 2, (code, streams) -> seen[0] = streams);
        TestSupport.waitFor(() -> seen[0] != null);
        assertEquals(room.myStreamId, seen[0][0].streamID);
    }

    @Test
    public void aRejectedCoverStopsTheStartWithTheServersReason() {
        // The cover record for 10001 gets a pending image, update_img 1 and a ban reason; Start
        // then shows exactly that reason as a toast and isLiveStarted stays false.
        JsonObject cover = server.state.getAsJsonObject("live_covers").getAsJsonObject("10001");
        cover.addProperty("check_cover_img", "/covers/10001_2.jpg");
        cover.addProperty("update_img", 1);
        cover.addProperty("ban_reason", "封面含有违规内容");
        ZegoLiveActivity room = openAsAnchor().get();

        room.findViewById(R.id.btn_start).performClick();

        assertEquals("封面含有违规内容", ShadowToast.getTextOfLatestToast());
        assertFalse(room.isLiveStarted);
    }

    @Test
    public void audienceJoinsPlaysTheAnchorsStreamAndIsReported() {
        // Room 30001 is entered with 30002 also listed; the wait requires both that the big view
        // plays stream_20001 and that the server lists 10001 as online in 30001.
        ZegoLiveActivity room = openAsAudience("30001", "30002");

        TestSupport.waitFor(() -> "stream_20001".equals(room.bigViewLive.getStreamID())
                && onlineIn("30001").contains("10001"));
        assertEquals("30001", room.roomId);
    }

    @Test
    public void swipingToAnotherPageSwitchesRoom() {
        ZegoLiveActivity room = openAsAudience("30001", "30002");
        TestSupport.waitFor(() -> "stream_20001".equals(room.bigViewLive.getStreamID()));

        // Moving the pager to page 0 switches to room 30002, the room added to liveList, and
        // updates roomId, LiveConstants.liveListInfo and the played stream.
        room.viewPager.setCurrentItem(0);

        TestSupport.waitFor(() -> "stream_20002".equals(room.bigViewLive.getStreamID()));
        assertEquals("30002", room.roomId);
        assertEquals("30002", LiveConstants.liveListInfo.room_id);
    }

    @Test
    public void pausingTheLiveTellsTheRoomTheAnchorIsAway() {
        ActivityController<ZegoLiveActivity> controller = startLive();
        ZegoLiveActivity room = controller.get();
        List<ZegoRoomMessage> heard = new ArrayList<>();
        ZegoLiveRoom viewer = client("20002");
        // Only onRecvRoomMessage records anything; the other callbacks are required by the
        // interface and ignored.
        viewer.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] users, int updateType) {
            }

            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages) heard.add(m);
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int count) {
            }

            @Override
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
            }
        });
        viewer.loginRoom(room.myStreamId, 2, null);
        TestSupport.waitFor(() -> true);

        // Pausing the anchor's activity must send exactly one room message, of type 4096, whose
        // JSON content parses as a ChatEntity carrying the away text.
        controller.pause();

        TestSupport.waitFor(() -> heard.size() == 1);
        assertEquals(4096, heard.get(0).messageType);
        assertEquals("主播暂时离开，稍后回来", JsonHelper.fromJson(heard.get(0).content, ChatEntity.class).getMsgContent());
    }

    @Test
    public void audienceBackLeavesTheRoomAndReportsTheExit() {
        ZegoLiveActivity room = openAsAudience("30001", "30002");
        TestSupport.waitFor(() -> onlineIn("30001").contains("10001"));

        // Back is delivered through onKeyDown directly; for an audience member it finishes the
        // screen and the server drops 10001 from the room's online list.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        TestSupport.waitFor(() -> !onlineIn("30001").contains("10001"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void aCallTakingOverClosesTheOpenRoom() {
        ZegoLiveActivity room = openAsAudience("30001", "30002");
        TestSupport.waitFor(() -> onlineIn("30001").contains("10001"));

        // What accepting a call while a live is open posts (CallAudioActivity / CallVideoActivity).
        EventBus.getDefault().post(new LiveCloseEvent(null, LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE.NORMAL));

        // The room handles the event the same way as the audience's back key: 10001 leaves the
        // online list and the activity finishes.
        TestSupport.waitFor(() -> !onlineIn("30001").contains("10001"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void anchorEndsTheLiveLeavesTheRoomAndGetsTheSummary() {
        ZegoLiveActivity room = startLive().get();
        String stream = room.myStreamId;

        // As anchor, back opens a confirmation dialog; confirming starts HostExitActivity with the
        // stream id as its roomId extra and finishes the room.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.clickInLatestDialog("确认");

        Intent summary = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mm.michat.liveroom.ui.HostExitActivity", summary.getComponent().getClassName());
        assertEquals(stream, summary.getStringExtra("roomId"));
        assertTrue(room.isFinishing());
        // The end page's summary request ends the live on the server: the list no longer holds it.
        Robolectric.buildActivity(HostExitActivity.class, summary).setup();
        TestSupport.waitFor(() -> "0".equals(liveRoomOf("10001", "live")));
        ZegoStreamInfo[][] seen = new ZegoStreamInfo[1][];
        // The callback may receive null when the room has no streams; mapping that to an empty
        // array lets the wait end and the length check report 0.
        client("20002").loginRoom(stream, 2, (code, streams) -> seen[0] = streams == null ? new ZegoStreamInfo[0] : streams);
        TestSupport.waitFor(() -> seen[0] != null);
        assertEquals(0, seen[0].length);
    }

    /** The anchor opens its room and starts; returns once it publishes and the server lists it. */
    private ActivityController<ZegoLiveActivity> startLive() {
        ActivityController<ZegoLiveActivity> controller = openAsAnchor();
        ZegoLiveActivity room = controller.get();
        room.findViewById(R.id.btn_start).performClick();
        // Waiting for the server's live flag as well means callers do not read room or list state
        // before the start has reached the server.
        TestSupport.waitFor(() -> room.isPublishing && "1".equals(liveRoomOf("10001", "live")));
        return controller;
    }

    /** Opens roomId from the list after otherRoomId; each room's anchor is live on its own client. */
    private ZegoLiveActivity openAsAudience(String roomId, String otherRoomId) {
        // The other room goes into LiveConstants.liveList before entry, so the screen has a second
        // page to swipe to; RoomTestCase.setUp clears that list.
        LiveConstants.liveList.add(anchorLive(otherRoomId, null));
        LiveListInfo info = anchorLive(roomId, null);
        // The intent is read back from the application's shadow; openAsAnchor makes the same call
        // with true.
        LiveRoomNavigator.enterLiveRoom(RuntimeEnvironment.getApplication(), info, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(intent).get();
    }


    /**
     * Finds the first room whose anchor matches and returns the field as text, except that live is
     * turned from a boolean into "1" or "0"; returns null when no room has that anchor.
     */
    private String liveRoomOf(String anchor, String field) {
        for (JsonElement r : server.state.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            if (anchor.equals(BackendServer.text(room, "anchor"))) {
                return "live".equals(field) ? (room.get("live").getAsBoolean() ? "1" : "0") : BackendServer.text(room, field);
            }
        }
        return null;
    }

    /**
     * Collects the online array of the room found by room_id as a list of user id strings.
     */
    private List<String> onlineIn(String roomId) {
        List<String> online = new ArrayList<>();
        for (JsonElement id : server.find("rooms", "room_id", roomId).getAsJsonArray("online")) online.add(id.getAsString());
        return online;
    }
}
