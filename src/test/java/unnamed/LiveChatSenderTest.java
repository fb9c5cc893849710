/*
 * Drives LiveChatSender over two Zego clients and a local BackendServer, checking both the line
 * shown locally and what the anchor receives. setUp points LiveConstants at room 30001 with anchor
 * 20001 and two online, and attaches shown to ChatMessageManager to collect locally shown lines.
 * It then logs both clients into a room named per run and hands the viewer client to the sender.
 * The anchor's IM callback sorts arrivals into roomMessages and bigRoomMessages. Each test reads
 * which channel a line took and decodes its JSON content into a ChatEntity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Room chat through LiveChatSender: a viewer sends on one Zego client, the anchor receives on another. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatSenderTest {
    private BackendServer server;
    /**
     * Filled from callbacks and read by the tests after a wait; each test instance gets fresh
     * lists.
     */
    private final List<ChatEntity> shown = new ArrayList<>();
    private final List<ZegoRoomMessage> roomMessages = new ArrayList<>();
    private final List<ZegoBigRoomMessage> bigRoomMessages = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        LiveListInfo room = new LiveListInfo();
        room.room_id = "30001";
        room.anchor = "20001";
        // LiveConstants fields are static and shared by all tests. setUp resets them because one
        // test raises onlineCount.
        LiveConstants.liveListInfo = room;
        LiveConstants.onlineCount = 2;
        ChatMessageManager.getInstance().attach(shown, null);

        // nanoTime gives each setUp a new room name, so clients logged in by earlier tests sit in
        // other rooms and cannot deliver here.
        String zegoRoom = "chat_" + System.nanoTime();
        ZegoLiveRoom anchor = new ZegoLiveRoom("20001", "小鹿");
        anchor.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] users, int updateType) {
            }

            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages) roomMessages.add(m);
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int count) {
            }

            @Override
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
                for (ZegoBigRoomMessage m : messages) bigRoomMessages.add(m);
            }
        });
        anchor.loginRoom(zegoRoom, 1, null);
        ZegoLiveRoom viewer = new ZegoLiveRoom("10001", "我");
        viewer.loginRoom(zegoRoom, 2, null);
        LiveChatSender.getInstance().setZegoLiveRoom(viewer);
        // Runs what the two logins posted to the main looper, so both are in the room before a
        // test sends.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatLineIsShownAndReachesTheRoomUnderTheShortWireKeys() {
        // Arguments in order as the asserts below read them back: text, guard id, first punch,
        // medal name, medal level and message type.
        LiveChatSender.getInstance().sendFansChatMsg("主播暂时离开，稍后回来", "16", "1", "粉团", "3", 4096);

        // The anchor must get exactly one room message, and the line must already be shown locally
        // once.
        TestSupport.waitFor(() -> roomMessages.size() == 1);
        assertEquals(1, shown.size());
        assertEquals(4096, roomMessages.get(0).messageType);
        ChatEntity received = JsonHelper.fromJson(roomMessages.get(0).content, ChatEntity.class);
        assertEquals("我", received.getNickname());
        assertEquals("10001", received.getUserid());
        // Head url, user number and level are not among the call's arguments; the test expects
        // them filled in for user 10001.
        assertEquals("/head/10001.jpg", received.getHeadurl());
        assertEquals("810001", received.getUsernum());
        assertEquals("5", received.getUser_level());
        assertEquals(4096, received.getType());
        assertEquals("主播暂时离开，稍后回来", received.getMsgContent());
        assertEquals("16", received.getGuard_id());
        assertEquals("1", received.getFirst_punch());
        assertEquals("粉团", received.getFans_medal_name());
        assertEquals("3", received.getFans_medal_level());
        // The shown line and the sent one must share a msg_id.
        assertEquals(shown.get(0).getMsg_id(), received.getMsg_id());
        // This call sets no value here, and -1 is expected.
        assertEquals(-1, received.getDan_dazzle());
    }

    @Test
    public void giftGoesToTheBigRoomWithOnlyItsGiftData() {
        ChatEntity.GiftdataBean gift = new ChatEntity.GiftdataBean();
        gift.setGiftid("g7");
        gift.setName("玫瑰");
        gift.setCount("10");
        gift.setGift_price(5);
        gift.setSvg_url("/svga/rose.svga");
        // The test expects a big room message of type 4103 whose entity has type 200 and carries
        // the gift fields set above.
        LiveChatSender.getInstance().sendGiftMsg("20001", "小鹿", gift, "0", "", "");

        TestSupport.waitFor(() -> bigRoomMessages.size() == 1);
        assertEquals(4103, bigRoomMessages.get(0).messageType);
        ChatEntity received = JsonHelper.fromJson(bigRoomMessages.get(0).content, ChatEntity.class);
        assertEquals(200, received.getType());
        assertEquals("g7", received.getGiftdata().getGiftid());
        assertEquals("玫瑰", received.getGiftdata().getName());
        assertEquals("10", received.getGiftdata().getCount());
        assertEquals(5, received.getGiftdata().getGift_price());
        assertEquals("/svga/rose.svga", received.getGiftdata().getSvg_url());
        // Only gift data goes out: pointid stays unset and no ordinary room message is sent.
        assertNull(received.getPointid());
        assertTrue(roomMessages.isEmpty());
    }

    @Test
    public void aLineTheServerRefusesIsRewrittenLocallyAndNotBroadcast() {
        // The first line is refused: it is still shown, with its content rewritten to "找我***", but
        // it is never sent to the room.
        LiveChatSender.getInstance().sendGuardMsg("找我刷单", "0", "", "", "", 4096);
        TestSupport.waitFor(() -> "找我***".equals(shown.get(0).getMsgContent()));

        LiveChatSender.getInstance().sendGuardMsg("大家好", "0", "", "", "", 4096);
        // Exactly one room message means only the second, clean line went out, while shown holds
        // both lines.
        TestSupport.waitFor(() -> roomMessages.size() == 1);
        assertEquals("大家好", JsonHelper.fromJson(roomMessages.get(0).content, ChatEntity.class).getMsgContent());
        assertEquals(2, shown.size());
    }

    @Test
    public void aCrowdedRoomGetsTheLineAsABigRoomMessage() {
        // Same kind of call as the first test, but with 91 online instead of 2 the line must go as
        // a big room message.
        LiveConstants.onlineCount = 91;
        LiveChatSender.getInstance().sendFansChatMsg("欢迎", "", "", "", "", 4096);

        TestSupport.waitFor(() -> bigRoomMessages.size() == 1);
        assertTrue(roomMessages.isEmpty());
    }

    @Test
    public void danmakuWithContactDetailsIsRefusedBeforeAnythingIsShownOrSent() {
        LiveChatSender.getInstance().sendDanmu(1, 0, "0", "", "加我 12345678", "", "", 4096);
        // The asserts check that nothing happened, so pending main-looper work runs first;
        // otherwise a late show or send would go unseen.
        ShadowLooper.idleMainLooper();

        assertTrue(shown.isEmpty());
        assertTrue(roomMessages.isEmpty() && bigRoomMessages.isEmpty());
    }
}
