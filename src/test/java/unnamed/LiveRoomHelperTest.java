/*
 * Checks LiveRoomHelper's room flow against a local BackendServer and the IM and iLive singletons.
 * setUp clears IM users, quits any room left from an earlier test and logs user 100 in. It
 * registers a listener that records the enter result, counts id status changes and keeps the
 * disconnect code. It then creates a room and waits for the enter result, so every test starts
 * inside a freshly created room.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.mm.michat.TestSupport;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomHelperTest {
    private BackendServer server;
    /**
     * A singleton shared by all tests; setUp replaces its listener each time.
     */
    private final LiveRoomHelper helper = LiveRoomHelper.getInstance();
    private Integer enterCode;
    private boolean entered;
    private long enteredRoom;
    private int idStatusChanges;
    private Integer disconnectCode;
    private Integer reported;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        TIMManager.clearAll();
        // The room manager is one process-wide instance, so a room still entered would change what
        // startCreateRoom does, as the second test shows.
        if (ILiveRoomManager.getInstance().isEnterRoom()) ILiveRoomManager.getInstance().quitRoom(null);
        UserSession.save("100", "n100", "me", "1", "", "1");
        LoginHelper.login(MiChatApplication.getInstance());
        // Static, so it is reset for each test.
        LiveConstants.isCreatingRoom = false;
        helper.setRoomListener(new LiveRoomCallback() {
            @Override
            public void onEnterRoomComplete(int moduleCode, boolean isSucc, long roomNum) {
                enterCode = moduleCode;
                entered = isSucc;
                enteredRoom = roomNum;
            }

            @Override
            public void onIdStatusChanged(int status, boolean isSucc) {
                idStatusChanges++;
            }

            @Override
            public void onLivePushResult(ILivePushRes pushEvent) {
            }

            @Override
            public void onLiveStopped() {
            }

            @Override
            public void onRoomDisconnect(int errCode, String errMsg) {
                disconnectCode = errCode;
            }
        });
        helper.startCreateRoom();
        TestSupport.waitFor(() -> enterCode != null);
    }

    @After
    public void tearDown() {
        // Quits setUp's room, or one a test left entered, so the next setUp does not find it.
        if (helper.isEnterRoom()) ILiveRoomManager.getInstance().quitRoom(null);
        server.stop();
    }

    @Test
    public void waitRoomIsCreatedReportedAndQuit() {
        // Entry succeeded with code 0 into the room number held in
        // LiveConstants.liveTakeTwoRoomId.
        assertEquals(0, enterCode.intValue());
        assertEquals(LiveConstants.liveTakeTwoRoomId, enteredRoom);
        assertTrue(helper.isEnterRoom());

        // The device id goes out Base64-encoded, and the server must hold the decoded "device-1"
        // under user 100 in wait_rooms.
        String deviceId = Base64.encodeToString("device-1".getBytes(), Base64.DEFAULT);
        helper.reportEnterRoom(deviceId, enteredRoom, new RoomEntryCallback() {
            @Override
            public void onReported(int code) {
                reported = code;
            }

            @Override
            public void onReportFailed(int code, String msg) {
                reported = code;
            }
        });
        // Both callbacks set reported, so the wait ends on either; the assert tells which outcome
        // it was by its code.
        TestSupport.waitFor(() -> reported != null);
        assertEquals(0, reported.intValue());
        assertEquals("device-1", server.state.getAsJsonObject("wait_rooms").getAsJsonObject("100").get("deviceid").getAsString());

        helper.reportExpiredAndQuitRoom("", true);
        // Quitting is seen three ways: one id status change, the server dropping user 100's
        // wait_rooms entry, and the helper no longer in a room.
        TestSupport.waitFor(() -> idStatusChanges == 1 && !server.state.getAsJsonObject("wait_rooms").has("100"));
        assertFalse(helper.isEnterRoom());
    }

    @Test
    public void createWhileInRoomQuitsTheRoomFirst() {
        // Cleared so the wait sees the second create's result, not setUp's.
        enterCode = null;
        helper.startCreateRoom();
        TestSupport.waitFor(() -> enterCode != null && idStatusChanges == 1);
        // Creating while already in the room fails with 8010 and leaves the room, with one id
        // status change.
        assertEquals(8010, enterCode.intValue());
        assertFalse(entered);
        assertFalse(helper.isEnterRoom());
    }

    @Test
    public void disconnectReachesTheListener() {
        // The room manager raises a disconnect itself, and the listener must get its code
        // unchanged.
        ILiveRoomManager.getInstance().disconnect(1003, "network lost");
        TestSupport.waitFor(() -> disconnectCode != null);
        assertEquals(1003, disconnectCode.intValue());
    }
}
