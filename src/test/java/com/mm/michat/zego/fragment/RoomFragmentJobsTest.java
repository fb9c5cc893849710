/*
 * Covers the viewer's jobs in a room as app user 10001 in room 30002, with anchor 20002 played by
 * the test as a second live-room client. enterRoom builds a LiveListInfo from the server's room
 * record, has the anchor log in and publish, opens ZegoLiveActivity through LiveRoomNavigator, and
 * waits until the room fragment exists and LiveConstants.liveMemberJoin has is_say before keeping
 * the fragment. Everything the anchor client hears lands in anchorHeard, which heard filters by
 * type; anchorSends plays the anchor's messages, and lastLine reads the newest chat line through
 * RoomFragment's static chatAdapter. Tests check views, toasts, dialogs and the backend's state,
 * and leave destroys the activity, logs the anchor out and stops the server.
 */
package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.UserApproachView;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;
import unnamed.ChatMessageAdapter;
import unnamed.JsonHelper;
import unnamed.LiveFollowRefreshEvent;
import unnamed.LiveRoomNavigator;

/** R3–R8 as viewer 10001 in room 30002; its anchor 20002 is a second client of the Zego stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomFragmentJobsTest {
    private BackendServer server;
    private ZegoLiveRoom anchor;
    /**
     * Room and big-room messages heard by the anchor client, parsed into ChatEntity in arrival
     * order; JUnit builds a new instance for each test, so each test starts with an empty list.
     */
    private final List<ChatEntity> anchorHeard = new ArrayList<>();
    private ActivityController<ZegoLiveActivity> controller;
    private ZegoLiveActivity room;
    private RoomFragment fragment;

    @Before
    public void enterRoom() {
        server = TestSupport.startBackend();
        LiveConstants.liveList.clear();
        // The server's room record goes through JSON into a LiveListInfo, so the navigator gets
        // the same fields as an entry from the live list.
        LiveListInfo info = JsonHelper.fromJson(server.find("rooms", "room_id", "30002").toString(), LiveListInfo.class);
        anchor = new ZegoLiveRoom("20002", "阿星");
        anchor.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] users, int updateType) {
            }

            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages) anchorHeard.add(JsonHelper.fromJson(m.content, ChatEntity.class));
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int count) {
            }

            @Override
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {
                for (ZegoBigRoomMessage m : messages) anchorHeard.add(JsonHelper.fromJson(m.content, ChatEntity.class));
            }
        });
        anchor.loginRoom("30002", 1, null);
        // The anchor publishes the stream named by the room's video_url.
        anchor.startPublishing(info.video_url, "", 0);
        // The false flag enters as a viewer; anchors enter with true.
        LiveRoomNavigator.enterLiveRoom(RuntimeEnvironment.getApplication(), info, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ZegoLiveActivity.class, intent).setup();
        room = controller.get();
        // is_say being set shows the join answer has arrived; the mute test later waits for it to
        // change to 2.
        TestSupport.waitFor(() -> room.roomFragment != null && LiveConstants.liveMemberJoin != null
                && LiveConstants.liveMemberJoin.getIs_say() != null);
        fragment = room.roomFragment;
    }

    @After
    public void leave() {
        controller.pause().stop().destroy();
        anchor.logoutRoom();
        server.stop();
    }

    /** A tap on member 10002 in the room opens its card. */
    private void openMemberCard() {
        LiveOnlineMemberEntity member = new LiveOnlineMemberEntity();
        member.setUserId("10002");
        member.setNickName("路人甲");
        member.setSex("1");
        EventBus.getDefault().post(new LiveFollowRefreshEvent("check_other_info", (Object) member));
        TestSupport.waitFor(() -> true);
    }

    /**
     * Stamps the anchor's id, nickname, level 30 and the type onto the entity, then sends it as a
     * room message of that type; the level shows in chat lines as Lv.30.
     */
    private void anchorSends(int type, ChatEntity entity) {
        entity.setUserid("20002");
        entity.setNickname("阿星");
        entity.setUser_level("30");
        entity.setType(type);
        anchor.sendRoomMessage(type, 1, new Gson().toJson(entity), null);
    }

    /**
     * Builds a new filtered list on each call, so repeated calls inside a wait see messages that
     * have arrived since.
     */
    private List<ChatEntity> heard(int type) {
        List<ChatEntity> heard = new ArrayList<>();
        for (ChatEntity entity : anchorHeard) if (entity.getType() == type) heard.add(entity);
        return heard;
    }

    private String lastLine() {
        List<ChatEntity> lines = RoomFragment.chatAdapter.getData();
        // Returns an empty string when there are no lines yet, so waits that use contains stay
        // false instead of failing on an empty list.
        return lines.isEmpty() ? "" : ChatMessageAdapter.lineOf(lines.get(lines.size() - 1)).toString();
    }

    @Test
    public void roomChatGoesBothWaysAndAnEmptyMessageIsNotSent() {
        View root = fragment.getView();
        EditText input = root.findViewById(R.id.send_edit);
        // tv_chat opens the input bar before text is put into send_edit.
        root.findViewById(R.id.tv_chat).performClick();
        input.setText("主播好呀");
        root.findViewById(R.id.txt_send_msg).performClick();
        // The viewer's line reaches the anchor as type 4096 with nickname 我 and shows locally as
        // Lv.5 我: 主播好呀.
        TestSupport.waitFor(() -> heard(4096).size() == 1);
        assertEquals("主播好呀", heard(4096).get(0).getMsgContent());
        assertEquals("我", heard(4096).get(0).getNickname());
        assertEquals("Lv.5 我: 主播好呀", lastLine());

        ChatEntity line = new ChatEntity();
        line.setMsgContent("欢迎欢迎");
        anchorSends(4096, line);
        TestSupport.waitFor(() -> lastLine().contains("欢迎欢迎"));
        assertEquals("Lv.30 阿星: 欢迎欢迎", lastLine());

        // The emoticon panel replaces the keyboard and gives it back; a tap on the room closes both.
        InputMethodManager keyboard = (InputMethodManager) room.getSystemService(Context.INPUT_METHOD_SERVICE);
        root.findViewById(R.id.tv_chat).performClick();
        root.findViewById(R.id.iv_emoticon).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        root.findViewById(R.id.iv_emoticon).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        root.findViewById(R.id.activity_main).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Counting the lines first lets the test show that the empty send adds no local line and
        // no message for the anchor, which still has heard only one 4096.
        int lines = RoomFragment.chatAdapter.getItemCount();
        root.findViewById(R.id.tv_chat).performClick();
        input.setText("");
        root.findViewById(R.id.txt_send_msg).performClick();
        // The toast is checked straight after the click, with no wait, so the empty input is
        // rejected within the click itself.
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        assertEquals(lines, RoomFragment.chatAdapter.getItemCount());
        assertEquals(1, heard(4096).size());
    }

    /**
     * Depth-first search that returns the first EditText under root, root included, or null; views
     * that are not ViewGroups end the recursion through the loop's instanceof check.
     */
    private static EditText editTextIn(View root) {
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a dialog fragment of the room shows text. */
    private boolean shown(String text) {
        // Looks through the dialog of every DialogFragment in the activity, not only the latest
        // dialog, so text in a fragment-hosted dialog is found.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Fragments that are not DialogFragments, or have no dialog yet, give null and are
            // skipped.
            Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (dialog != null && TestSupport.findText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aQuickHiReplyOfTheJoinGoesToTheRoom() {
        // The join fills three quick-hi replies; tapping the first sends 主播好 to the room as type
        // 4096.
        ViewGroup replies = fragment.getView().findViewById(R.id.ll_quick_hi_content);
        TestSupport.waitFor(() -> replies.getChildCount() == 3);
        replies.getChildAt(0).performClick();
        TestSupport.waitFor(() -> heard(4096).size() == 1);
        assertEquals("主播好", heard(4096).get(0).getMsgContent());
    }

    @Test
    public void theAnchorsDanmakuRunsOnTheViewersDanmakuView() {
        // The callback collects each danmaku item the view reports as shown.
        List<BaseDanmaku> shown = new ArrayList<>();
        DanmakuView danmakuView = fragment.getView().findViewById(R.id.sv_danmaku);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                shown.add(danmaku);
            }

            @Override
            public void drawingFinished() {
            }
        });
        ChatEntity line = new ChatEntity();
        line.setMsgContent("弹幕来了");
        // With dan_dazzle set to 1, the line runs on the danmaku view, whose item tag map carries
        // the sender and text joined by a full-width colon, 阿星：弹幕来了.
        line.setDan_dazzle(1);
        anchorSends(4096, line);
        TestSupport.waitFor(() -> shown.size() == 1);
        assertEquals("阿星：弹幕来了", ((Map<?, ?>) shown.get(0).tag).get("content"));
    }

    @Test
    public void aGiftFromTheListIsChargedAndShownOnBothSides() {
        // The gift button opens the panel under tag live_gif; the view tagged 2 is picked, then 赠送
        // sends it.
        fragment.getView().findViewById(R.id.img_live_gift).performClick();
        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("live_gif") != null);
        View panel = room.getSupportFragmentManager().findFragmentByTag("live_gif").getView();
        panel.findViewWithTag("2").performClick();
        // performClick returns true only when a click listener ran, so this assert proves the 赠送
        // button is wired.
        assertTrue(TestSupport.findText(panel, "赠送").performClick());
        TestSupport.waitFor(() -> !heard(200).isEmpty());
        assertEquals("跑车", heard(200).get(0).getGiftdata().getName());
        // After the gift, the server's calls.balances holds 500 for 10001.
        assertEquals(500, server.state.getAsJsonObject("calls").getAsJsonObject("balances").get("10001").getAsInt());
        assertEquals("Lv.5 我 送出 1个跑车", lastLine());
        // The first child of giftRoot is the gift strip, reading 我 赠送主播  跑车 x1.
        TextView strip = (TextView) ((ViewGroup) fragment.getView().findViewById(R.id.giftRoot)).getChildAt(0);
        assertEquals("我 赠送主播  跑车 x1", strip.getText().toString());
    }

    @Test
    public void aHighLevelMemberEntersWithAnnouncementAndEffect() {
        // A level 40 entry of type 4098 shows the approach banner first; the chat line also
        // carries 摩托 between the name and 进入直播间.
        ChatEntity entry = new ChatEntity();
        entry.setUserid("10002");
        entry.setNickname("路人甲");
        entry.setUser_level("40");
        entry.setType(4098);
        anchor.sendRoomMessage(4098, 1, new Gson().toJson(entry), null);
        UserApproachView approach = fragment.getView().findViewById(R.id.user_approach_view);
        TestSupport.waitFor(() -> approach.getVisibility() == View.VISIBLE);
        assertEquals("Lv.40 路人甲 进入直播间", approach.getText().toString());
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by 100 ms so delayed work in the room can run
            // before the chat line is checked again.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return lastLine().contains("进入直播间");
        });
        assertEquals("Lv.40 路人甲 摩托 进入直播间", lastLine());
    }

    @Test
    public void followingTheAnchorReachesTheServerAndTheRoom() {
        // The follow tap must reach both the server's follow record and the anchor, as one 4106
        // message whose content is 关注了主播; the follow button is then gone.
        fragment.getView().findViewById(R.id.layout_follow).performClick();
        TestSupport.waitFor(() -> server.follows("10001", "20002") && heard(4106).size() == 1);
        assertEquals("关注了主播", heard(4106).get(0).getMsgContent());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.layout_follow).getVisibility());
    }

    @Test
    public void theOnlineMembersAreTheServersOrderedByWhatTheyGave() {
        // Puts 10002 on room 30002's online list and gives it a devote of 50 in a fresh
        // room_devotes map, where 10001 has no entry, so the server ranks 10002 first.
        JsonObject room30002 = server.find("rooms", "room_id", "30002");
        room30002.getAsJsonArray("online").add("10002");
        JsonObject devotes = new JsonObject();
        devotes.addProperty("10002", 50);
        server.state.add("room_devotes", new JsonObject());
        server.state.getAsJsonObject("room_devotes").add("30002", devotes);
        fragment.requestOnlineTopMembers();
        TextView count = fragment.getView().findViewById(R.id.txt_online_user_num);
        // The count shows 2 once the fetch returns; the top list then holds 10002 before 10001,
        // and tapping the count opens the 在线观众(2) dialog.
        TestSupport.waitFor(() -> "2".contentEquals(count.getText()));
        AdapterView<?> top = fragment.getView().findViewById(R.id.list_online_user_top);
        assertEquals("10002", ((LiveOnlineMemberEntity) top.getAdapter().getItem(0)).getUserId());
        assertEquals("10001", ((LiveOnlineMemberEntity) top.getAdapter().getItem(1)).getUserId());
        count.performClick();
        TestSupport.waitFor(() -> TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在线观众(2)") != null);
    }

    @Test
    public void theViewerIsMutedAppointedAndRemovedByTheAnchor() {
        // A 4101 naming 10001 mutes this viewer: is_say becomes 2, and a send attempt then gets
        // the mute toast straight away.
        ChatEntity mute = new ChatEntity();
        mute.setPointid("10001");
        anchorSends(4101, mute);
        TestSupport.waitFor(() -> "2".equals(LiveConstants.liveMemberJoin.getIs_say()));
        ((EditText) fragment.getView().findViewById(R.id.send_edit)).setText("还能说话吗");
        fragment.getView().findViewById(R.id.txt_send_msg).performClick();
        assertEquals("你已被禁言,禁言期间无法发送消息", ShadowToast.getTextOfLatestToast());

        ChatEntity appoint = new ChatEntity();
        appoint.setPointid("10001");
        anchorSends(4107, appoint);
        // A 4107 naming 10001 shows the appointment text in a dialog fragment, which shown finds.
        TestSupport.waitFor(() -> shown("恭喜，你已经被主播任命为管理员，可点击观众资料进行秩序管理"));

        ChatEntity remove = new ChatEntity();
        remove.setPointid("10001");
        // A 4100 naming 10001 removes this viewer; the wait ends once the server's online list for
        // 30002 no longer holds 10001.
        anchorSends(4100, remove);
        TestSupport.waitFor(() -> !server.find("rooms", "room_id", "30002").getAsJsonArray("online").contains(new JsonPrimitive("10001")));
    }

    @Test
    public void aManagerMutesAMemberThroughTheServer() {
        // The server's record lists 10001 as a manager directly, and the 4107 tells the room, so
        // the card's management menu is open to this viewer.
        JsonArray managers = new JsonArray();
        managers.add("10001");
        server.find("rooms", "room_id", "30002").add("managers", managers);
        ChatEntity appoint = new ChatEntity();
        appoint.setPointid("10001");
        anchorSends(4107, appoint);
        TestSupport.waitFor(() -> true);
        openMemberCard();
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog("禁言");
        TestSupport.clickInLatestDialog("发广告");
        TestSupport.clickInLatestDialog("确认");
        // The mute reaches the anchor as one 4101 naming 10002 and lands in the server's muted
        // list.
        TestSupport.waitFor(() -> heard(4101).size() == 1);
        assertEquals("10002", heard(4101).get(0).getPointid());
        assertTrue(server.find("rooms", "room_id", "30002").getAsJsonArray("muted").contains(new JsonPrimitive("10002")));

        // The manager's "view profile" opens the selected member's page.
        openMemberCard();
        TestSupport.clickInLatestDialog("管理");
        TestSupport.clickInLatestDialog("查看资料");
        // 查看资料 starts an activity whose userid extra is the selected member.
        assertEquals("10002", shadowOf(room).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void aViewersReportOfAMemberReachesTheServer() {
        // The report takes a reason; the server's first reports entry must name member 10002 and
        // the reason 广告骚扰.
        openMemberCard();
        TestSupport.clickInLatestDialog("举报");
        TestSupport.clickInLatestDialog("广告骚扰");
        TestSupport.waitFor(() -> server.state.has("reports"));
        JsonObject report = server.state.getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("10002", BackendServer.text(report, "userid"));
        assertEquals("广告骚扰", BackendServer.text(report, "reason"));
    }

    @Test
    public void aPrivateMessageFromTheMemberCardReachesTheMember() {
        // The listener on 10002's IM instance records the text of each message's first element,
        // read as a TIMTextElem.
        List<String> received = new ArrayList<>();
        TIMManager member = TIMManager.getInstanceForUser("10002");
        member.addMessageListener(messages -> {
            for (TIMMessage m : messages) received.add(((TIMTextElem) m.getElement(0)).getText());
            return false;
        });
        openMemberCard();
        TestSupport.clickInLatestDialog("私信");
        Dialog chat = ShadowDialog.getLatestDialog();
        // The input is found by type inside the chat dialog, and 发送 then sends 你好呀 to 10002.
        editTextIn(chat.getWindow().getDecorView()).setText("你好呀");
        TestSupport.clickInLatestDialog("发送");
        TestSupport.waitFor(() -> received.contains("你好呀"));
    }
}
