package com.mm.michat.zego;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.JsonHelper;
import unnamed.LiveRoomNavigator;

/** Live room tests: the backend stand-in, an empty live list, and other users' Zego clients, logged out after each test. */
public abstract class RoomTestCase {
    protected BackendServer server;
    protected final List<ZegoLiveRoom> otherClients = new ArrayList<>();
    private final List<ActivityController<ZegoLiveActivity>> rooms = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        LiveConstants.liveList.clear();
    }

    @After
    public void tearDown() {
        // A room left open keeps its window, whose layout callbacks would run into the next test.
        for (ActivityController<ZegoLiveActivity> room : rooms) room.pause().stop().destroy();
        for (ZegoLiveRoom client : otherClients) client.logoutRoom();
        server.stop();
    }

    protected ZegoLiveRoom client(String userId) {
        ZegoLiveRoom client = new ZegoLiveRoom(userId, userId);
        otherClients.add(client);
        return client;
    }

    /** The room's anchor logs in on its own client and publishes the room's stream. */
    protected LiveListInfo anchorLive(String roomId, IZegoLivePublisherCallback anchorCallback) {
        JsonObject row = server.find("rooms", "room_id", roomId);
        LiveListInfo info = JsonHelper.fromJson(row.toString(), LiveListInfo.class);
        ZegoLiveRoom anchor = client(info.anchor);
        anchor.setZegoLivePublisherCallback(anchorCallback);
        anchor.loginRoom(roomId, 1, null);
        anchor.startPublishing(info.video_url, "", 0);
        TestSupport.waitFor(() -> true);
        return info;
    }

    /** User 10001 opens its own room as anchor; returns once the cover shows the default title. */
    /** Starts the room screen of intent; it is closed after the test. */
    protected ActivityController<ZegoLiveActivity> open(Intent intent) {
        ActivityController<ZegoLiveActivity> controller = Robolectric.buildActivity(ZegoLiveActivity.class, intent).setup();
        rooms.add(controller);
        return controller;
    }

    protected ActivityController<ZegoLiveActivity> openAsAnchor() {
        LiveListInfo me = new LiveListInfo();
        me.anchor = "10001";
        LiveRoomNavigator.enterLiveRoom(RuntimeEnvironment.getApplication(), me, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ZegoLiveActivity> controller = open(intent);
        ZegoLiveActivity room = controller.get();
        TestSupport.waitFor(() -> "我的第一场直播".equals(((EditText) room.findViewById(R.id.edit_cover_title)).getText().toString()));
        return controller;
    }
}
