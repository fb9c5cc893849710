package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonHelper;
import unnamed.LiveFollowRefreshEvent;

/** R8 as the anchor: from a viewer's card the anchor appoints them manager, then removes them; server and viewer both see it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorModerationTest extends RoomTestCase {

    @Test
    public void theAnchorAppointsAndRemovesAViewer() {
        ZegoLiveActivity room = openAsAnchor().get();
        room.findViewById(R.id.btn_start).performClick();
        TestSupport.waitFor(() -> server.find("rooms", "anchor", "10001") != null
                && server.find("rooms", "anchor", "10001").get("live").getAsBoolean());

        List<ChatEntity> heard = new ArrayList<>();
        ZegoLiveRoom viewer = new ZegoLiveRoom("10002", "路人甲");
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
        viewer.logoutRoom();
    }
}
