package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.zego.RoomTestCase;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonHelper;
import unnamed.LiveFollowRefreshEvent;

/** R8 as the anchor: from a viewer's card the anchor mutes, appoints, lifts and unsets, and removes; server and viewer both see it. */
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

        EventBus.getDefault().post(new LiveFollowRefreshEvent("check_other_info", (Object) member));
        TestSupport.waitFor(() -> true);
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog("设为管理员");
        JsonObject myRoom = server.find("rooms", "anchor", "10001");
        TestSupport.waitFor(() -> myRoom.has("managers") && myRoom.getAsJsonArray("managers").contains(new JsonPrimitive("10002"))
                && heard.size() == 1);
        assertEquals(4107, heard.get(0).getType());
        assertEquals("10002", heard.get(0).getPointid());

        EventBus.getDefault().post(new LiveFollowRefreshEvent("check_other_info", (Object) member));
        TestSupport.waitFor(() -> true);
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog("移出直播间");
        TestSupport.clickInLatestDialog("扰乱秩序");
        TestSupport.clickInLatestDialog("确认");
        TestSupport.waitFor(() -> myRoom.has("kicked") && heard.size() == 2);
        assertTrue(myRoom.getAsJsonArray("kicked").contains(new JsonPrimitive("10002")));
        assertEquals(4100, heard.get(1).getType());
    }

    @Test
    public void theCardOffersToLiftAMuteAndToUnsetAManagerAsTheServerHasThem() {
        ZegoLiveActivity room = goLive();
        List<ChatEntity> heard = viewerHears(room);
        JsonObject myRoom = server.find("rooms", "anchor", "10001");

        manageViewer(room, "禁言");
        TestSupport.clickInLatestDialog("扰乱秩序");
        TestSupport.clickInLatestDialog("确认");
        TestSupport.waitFor(() -> myRoom.getAsJsonArray("muted").contains(new JsonPrimitive("10002")) && heard.size() == 1);
        manageViewer(room, "解除禁言");
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals(4104, heard.get(1).getType());
        assertEquals("10002", heard.get(1).getPointid());
        assertFalse(myRoom.getAsJsonArray("muted").contains(new JsonPrimitive("10002")));

        manageViewer(room, "设为管理员");
        TestSupport.waitFor(() -> myRoom.getAsJsonArray("managers").contains(new JsonPrimitive("10002")) && heard.size() == 3);
        manageViewer(room, "取消管理员");
        TestSupport.waitFor(() -> !myRoom.getAsJsonArray("managers").contains(new JsonPrimitive("10002")) && heard.size() == 4);
        assertEquals(4108, heard.get(3).getType());
    }

    /** The anchor (10001) opens its room and goes live. */
    private ZegoLiveActivity goLive() {
        ZegoLiveActivity room = openAsAnchor().get();
        room.findViewById(R.id.btn_start).performClick();
        TestSupport.waitFor(() -> server.find("rooms", "anchor", "10001") != null
                && server.find("rooms", "anchor", "10001").get("live").getAsBoolean());
        return room;
    }

    /** Viewer 10002 joins the live on its own client; the room messages it hears. */
    private List<ChatEntity> viewerHears(ZegoLiveActivity room) {
        List<ChatEntity> heard = new ArrayList<>();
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
        viewer.loginRoom(room.myStreamId, 2, null);
        return heard;
    }

    /** A tap on the viewer's chat line opens their card as the server has them; the anchor takes action under 管理. */
    private void manageViewer(ZegoLiveActivity room, String action) {
        room.roomFragment.loadUserInfo("10002", false);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "管理") != null);
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog(action);
    }
}
