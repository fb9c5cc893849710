/*
 * Sends an explicit broadcast to LiveTakeTwoReceiver twice and records the close types it posts on
 * EventBus. The test registers itself as the subscriber, and each event's type is added to
 * received in arrival order. The first broadcast comes with no room entered and posts BACKGROUND.
 * The second comes after IM login and LiveRoomHelper entering its room, and adds FORCE. tearDown
 * unregisters, leaves any entered room and clears IM so later tests start outside a room.
 */
package com.mm.michat.liveroom.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveCloseEvent;
import unnamed.LiveRoomHelper;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LiveTakeTwoReceiverTest {
    /**
     * Compared through toString, so both the order and the count of posted events matter.
     */
    private final List<LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE> received = new ArrayList<>();

    @Subscribe
    public void onEvent(LiveCloseEvent event) {
        received.add(event.getCloseType());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Quits only when a room was entered, since the test can fail before entering one.
        if (ILiveRoomManager.getInstance().isEnterRoom()) ILiveRoomManager.getInstance().quitRoom(null);
        // Runs the quit's main-thread work before IM state is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        TIMManager.clearAll();
    }

    @Test
    public void broadcastPostsBackgroundWithoutRoomAndForceWithRoomOpen() {
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(app, LiveTakeTwoReceiver.class);

        app.sendBroadcast(broadcast);
        // Delivery and the EventBus post run on the main looper, so idling is needed before
        // received holds the event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[BACKGROUND]", received.toString());

        // Open the wait-for-call room as the app does: IM login, then the iLive room.
        UserSession.save("1001", "88001", "主播", "20", "", "1");
        TIMManager.getInstance().login("1001", null);
        LiveRoomHelper.getInstance().startCreateRoom();
        // The broadcast must come after the room is entered, or it would post BACKGROUND again.
        TestSupport.waitFor(() -> LiveRoomHelper.getInstance().isEnterRoom());

        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[BACKGROUND, FORCE]", received.toString());
    }
}
