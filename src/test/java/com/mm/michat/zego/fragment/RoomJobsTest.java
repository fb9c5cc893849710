package com.mm.michat.zego.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mm.michat.R;
import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.TestSupport;
import com.mm.michat.zego.RoomTestCase;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.dialog.LiveGuardDialog;
import com.mm.michat.zego.dialog.OpenRedEnvelopesDialog;
import com.mm.michat.zego.dialog.WeekStarDialog;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.BillingStandIn;
import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveRoomNavigator;

/** R9 (also with the app as the anchor), R11 (envelope, treasure chest), R12, R13 (paid guard), R15 in a viewer's room (user 10001 watching 20001's room 30001) on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends RoomTestCase {
    @Test
    public void theBannerShowsTheServersActivitiesAndOpensTheWeekStarPage() {
        ZegoLiveActivity room = openAsAudience("30001");
        ViewPager pager = (ViewPager) ((ViewGroup) room.roomFragment.getView().findViewById(R.id.adFloatBanner)).getChildAt(0);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // data.json live_activity: a week star page (type 1) and a first recharge page (type 2).
        assertEquals(2, pager.getAdapter().getCount());

        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();

        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("week_star") != null);
        WeekStarDialog weekStar = (WeekStarDialog) room.getSupportFragmentManager().findFragmentByTag("week_star");
        assertEquals("http://127.0.0.1/activity/week_star?anchor_id=20001", weekStar.getArguments().getString("web_url"));
    }

    @Test
    public void aRedEnvelopeSentByAnotherMemberIsGrabbedWithTheServersShare() {
        ZegoLiveActivity room = openAsAudience("30001");
        TestSupport.waitFor(() -> server.find("rooms", "room_id", "30001").getAsJsonArray("online").toString().contains("10001"));
        // Member 10002 sends 10 coins in 3 shares (through the server as its own client) and tells the room.
        server.state.getAsJsonObject("calls").getAsJsonObject("balances").addProperty("10002", 50);
        TestSupport.signIn(server, "10002");
        String[] sent = new String[1];
        LiveApi.getInstance().sendRoomEnvelopes("30001", "10", "3", new HttpCallback<String>() {
            @Override
            public void onSuccess(String envelopesId) {
                sent[0] = envelopesId;
            }

            @Override
            public void onFail(int code, String msg) {
                sent[0] = msg;
            }
        });
        TestSupport.waitFor(() -> sent[0] != null);
        TestSupport.signIn(server, "10001");
        ZegoLiveRoom member = client("10002");
        member.loginRoom(room.roomId, 2, null);
        TestSupport.waitFor(() -> true);
        member.sendRoomMessage(4109, 1, "{\"userid\":\"10002\",\"nickname\":\"路人\",\"msgContent\":\"发了一个红包\"}", null);

        View envelopeFloat = room.roomFragment.getView().findViewById(R.id.rl_rob_envelopes);
        TextView countdown = room.roomFragment.getView().findViewById(R.id.rb_count_down);
        TestSupport.waitFor(() -> envelopeFloat.getVisibility() == View.VISIBLE);
        // keep_time 3 s: the button counts down, then the envelope can be grabbed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("抢", countdown.getText().toString());
        envelopeFloat.performClick();
        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("open_red") != null);
        OpenRedEnvelopesDialog open = (OpenRedEnvelopesDialog) room.getSupportFragmentManager().findFragmentByTag("open_red");
        TestSupport.waitFor(() -> open.getView() != null);
        View result = TestSupport.findText(open.getView(), "开");
        result.performClick();

        // The first share takes the remainder: 10 / 3 = 3, plus 1.
        TestSupport.waitFor(() -> TestSupport.findText(open.getView(), "抢到4金币") != null);
        assertEquals(604, server.state.getAsJsonObject("calls").getAsJsonObject("balances").get("10001").getAsInt());
    }

    @Test
    public void theShareSheetSharesTheRoomThroughWeChatAndQqAsInstalled() {
        ZegoLiveActivity room = openAsAudience("30001");
        TestSupport.waitFor(() -> room.roomFragment.shareInfo != null);
        ShareInfo share = room.roomFragment.shareInfo;
        // Nothing installed: WeChat's SDK and the QQ stand-in each say so.
        shareVia(room, "微信");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        shareVia(room, "QQ");
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        // WeChat installed: the room's page goes to a WeChat chat, and the room hears of the share.
        shadowOf(room.getPackageManager()).addPackage("com.tencent.mm");
        shareVia(room, "微信");
        Intent wechat = sentTo("com.tencent.mm");
        assertEquals(share.title, wechat.getStringExtra("_wxobject_title"));
        assertEquals(share.url, wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        TestSupport.waitFor(() -> sharedLines() == 1);

        // QQ installed: the page goes to QQ's share screen for Qzone.
        shadowOf(room.getPackageManager()).addPackage(Tencent.QQ_PACKAGE);
        shareVia(room, "QQ空间");
        Intent qzone = sentTo(Tencent.QQ_PACKAGE);
        assertEquals(share.title, qzone.getStringExtra(Tencent.SHARE_TITLE));
        assertEquals(share.url, qzone.getStringExtra(Tencent.SHARE_TARGET_URL));
        TestSupport.waitFor(() -> sharedLines() == 2);
    }

    /** Opens the room's share sheet and taps choice. */
    private void shareVia(ZegoLiveActivity room, String choice) {
        room.roomFragment.getView().findViewById(R.id.img_live_share).performClick();
        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("share") != null
                && room.getSupportFragmentManager().findFragmentByTag("share").getView() != null);
        TestSupport.findText(room.getSupportFragmentManager().findFragmentByTag("share").getView(), choice).performClick();
        TestSupport.waitFor(() -> true);
    }

    /** The screen started next, once the share has gone out; it must belong to app. */
    private Intent sentTo(String app) {
        Intent[] sent = new Intent[1];
        TestSupport.waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(app, sent[0].getComponent() != null ? sent[0].getComponent().getPackageName() : sent[0].getPackage());
        return sent[0];
    }

    /** The room's 4105 chat lines telling of a share. */
    private int sharedLines() {
        int count = 0;
        for (ChatEntity line : RoomFragment.chatEntities) if ("分享了直播间".equals(line.getMsgContent())) count++;
        return count;
    }

    @Test
    public void aViewersLinkIsRefusedThenAcceptedTheViewerIsHeardUntilTheAnchorEndsIt() {
        int[] request = new int[1];
        ZegoLiveActivity room = openAsAudience("30001", new IZegoLivePublisherCallback() {
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                request[0] = seq;
            }

            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
            }

            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
            }

            public AuxData onAuxCallback(int dataLen) {
                return null;
            }

            public void onCaptureVideoSizeChangedTo(int width, int height) {
            }

            public void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> streamInfo) {
            }

            public void onCaptureAudioFirstFrame() {
            }

            public void onCaptureVideoFirstFrame() {
            }
        });
        // The server's join answer (initData's empty join object has no is_say), whose link time the panel shows.
        TestSupport.waitFor(() -> LiveConstants.liveMemberJoin != null && LiveConstants.liveMemberJoin.getIs_say() != null);
        View view = room.roomFragment.getView();
        // The anchor (its own Zego client) refuses the first request: the viewer is told.
        ZegoLiveRoom anchor = otherClients.get(0);
        askToLink(room, request);
        anchor.respondJoinLive(request[0], 1);
        TestSupport.waitFor(() -> TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "主播拒绝了你的连麦申请") != null);

        // It agrees to the second: the viewer shows the link and publishes its audio_link stream for the anchor to play.
        askToLink(room, request);
        anchor.respondJoinLive(request[0], 0);
        View linkPanel = view.findViewById(R.id.layout_link_ok);
        TestSupport.waitFor(() -> linkPanel.getVisibility() == View.VISIBLE);
        String linkStream = "audio_link_" + room.myStreamId;
        assertTrue(anchor.startPlayingStream(linkStream, null));
        // The link time of the join answer (room_config linkTime 300 s; its countdown runs in real time, so one
        // tick may have passed on a busy machine) and the anchor's name.
        String linkTime = ((TextView) view.findViewById(R.id.txt_link_time)).getText().toString();
        assertTrue(linkTime, linkTime.equals("05:00") || linkTime.equals("04:59"));
        assertEquals("小鹿", ((TextView) view.findViewById(R.id.txt_link_nickname)).getText().toString());

        // The anchor ends the link: the viewer's stream stops and its link panel hides.
        anchor.endJoinLive("10001", null);
        TestSupport.waitFor(() -> linkPanel.getVisibility() == View.GONE);
        assertFalse(anchor.startPlayingStream(linkStream, null));
    }

    @Test
    public void theAnchorIsAskedRefusesThenAcceptsPlaysTheViewerTellsTheRoomAndTheViewerEndsIt() {
        ZegoLiveActivity room = openAsAnchor().get();
        room.findViewById(R.id.btn_start).performClick();
        TestSupport.waitFor(() -> room.isLiveStarted && LiveConstants.anchorCreateRoomInfo != null);
        List<String> told = new ArrayList<>();
        ZegoLiveRoom other = client("20002");
        other.setZegoIMCallback(new IZegoIMCallback() {
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] messages) {
                for (ZegoRoomMessage m : messages) if (m.messageType == 10002) told.add(m.content);
            }
            public void onUserUpdate(ZegoUserState[] users, int updateType) {}
            public void onUpdateOnlineCount(String roomID, int onlineCount) {}
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] messages) {}
        });
        other.loginRoom(room.roomId, 2, null);
        ZegoLiveRoom viewer = client("10002");
        viewer.loginRoom(room.roomId, 2, null);
        // The viewer asks twice; the anchor sees who asks, refuses the first and agrees to the second.
        List<Integer> answers = new ArrayList<>();
        for (String choice : new String[]{"拒绝", "接受"}) {
            int asked = answers.size();
            viewer.requestJoinLive((result, fromUserID, fromUserName) -> answers.add(result));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10002 申请与你连麦") != null);
            TestSupport.clickInLatestDialog(choice);
            TestSupport.waitFor(() -> answers.size() > asked);
        }
        assertNotEquals(0, (int) answers.get(0));
        assertEquals(0, (int) answers.get(1));

        // The accepted viewer publishes its link stream: the anchor plays it, shows the viewer and tells the room.
        viewer.startPublishing("audio_link_10002", "", 0);
        View linkPanel = room.roomFragment.getView().findViewById(R.id.layout_link_ok);
        TextView linked = room.roomFragment.getView().findViewById(R.id.txt_link_nickname);
        TestSupport.waitFor(() -> "audio_link_10002".equals(room.audioLinkStreamId) && "路人甲".equals(linked.getText().toString()) && !told.isEmpty());
        assertEquals(View.VISIBLE, linkPanel.getVisibility());
        assertEquals("路人甲", JsonParser.parseString(told.get(0)).getAsJsonObject().get("nickname").getAsString());

        // The viewer ends the link: its stream goes and the anchor's link panel hides.
        viewer.stopPublishing();
        TestSupport.waitFor(() -> linkPanel.getVisibility() == View.GONE);

        // A link accepted just as the room's screen goes away: the viewer's info, arriving late, is dropped.
        viewer.requestJoinLive((result, fromUserID, fromUserName) -> answers.add(result));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        TestSupport.clickInLatestDialog("接受");
        room.getSupportFragmentManager().beginTransaction().remove(room.roomFragment).commitNow();
        long left = System.currentTimeMillis();
        TestSupport.waitFor(() -> System.currentTimeMillis() - left > 1000);
    }

    /** The viewer asks the anchor to link from the room menu; returns once the anchor got the request. */
    private void askToLink(ZegoLiveActivity room, int[] request) {
        request[0] = 0;
        room.roomFragment.getView().findViewById(R.id.img_menu).performClick();
        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("luck_menu") != null
                && room.getSupportFragmentManager().findFragmentByTag("luck_menu").getView() != null);
        TestSupport.findText(room.getSupportFragmentManager().findFragmentByTag("luck_menu").getView(), "申请连麦").performClick();
        TestSupport.waitFor(() -> request[0] != 0);
    }

    @Test
    public void aTreasureChestOfTheRoomOpensWithTheServersPrizesOnce() {
        ZegoLiveActivity room = openAsAudience("30001");
        View chest = room.roomFragment.getView().findViewById(R.id.ll_box);
        // The room's online poll brings the chests the viewer has not opened (data.json treasure_chests: c1).
        TestSupport.waitFor(() -> chest.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) room.roomFragment.getView().findViewById(R.id.tv_box_count)).getText().toString());

        chest.performClick();
        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("center_tips") != null
                && room.getSupportFragmentManager().findFragmentByTag("center_tips").getView() != null);
        TestSupport.findText(room.getSupportFragmentManager().findFragmentByTag("center_tips").getView(), "确认").performClick();

        TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("open_box_result") != null
                && room.getSupportFragmentManager().findFragmentByTag("open_box_result").getView() != null);
        assertNotNull(TestSupport.findText(room.getSupportFragmentManager().findFragmentByTag("open_box_result").getView(), "棒棒糖 x2"));
        assertEquals(View.GONE, chest.getVisibility());
    }

    @Test
    public void aPaidGuardFromTheGuardPanelIsAnnouncedInTheChat() {
        BillingStandIn.setPaid("guard-1");
        try {
            ZegoLiveActivity room = openAsAudience("30001");
            TestSupport.waitFor(() -> LiveConstants.liveMemberJoin != null);
            room.roomFragment.getView().findViewById(R.id.rl_guard).performClick();
            TestSupport.waitFor(() -> {
                LiveGuardDialog guard = (LiveGuardDialog) room.getSupportFragmentManager().findFragmentByTag("live_guard");
                Fragment page = guard == null ? null : guard.getChildFragmentManager().findFragmentById(R.id.fl_guard_content);
                return page != null && page.getView() != null && ((OpenGuardFragment) page).ll_price.getChildCount() > 0;
            });
            LiveGuardDialog guard = (LiveGuardDialog) room.getSupportFragmentManager().findFragmentByTag("live_guard");
            OpenGuardFragment page = (OpenGuardFragment) guard.getChildFragmentManager().findFragmentById(R.id.fl_guard_content);
            page.ll_price.getChildAt(0).findViewById(R.id.rb_buy).performClick();
            TestSupport.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("pay_guard") != null
                    && room.getSupportFragmentManager().findFragmentByTag("pay_guard").getView() != null);
            room.getSupportFragmentManager().findFragmentByTag("pay_guard").getView().findViewById(R.id.rb_pay).performClick();

            // PayGuardSuccessEvent: the room's own chat line 4110 for 白银守护 (id 16) of 30 days.
            TestSupport.waitFor(() -> {
                for (ChatEntity line : RoomFragment.chatEntities) {
                    if ("给 小鹿 开通了30天白银守护!".equals(line.getMsgContent())) return true;
                }
                return false;
            });
        } finally {
            BillingStandIn.setPaid(false);
        }
    }

    /** The first TextView under view showing text, or null. */

    /** Opens roomId as the viewer, its anchor live on its own Zego client. */
    private ZegoLiveActivity openAsAudience(String roomId) {
        return openAsAudience(roomId, null);
    }

    private ZegoLiveActivity openAsAudience(String roomId, IZegoLivePublisherCallback anchorCallback) {
        LiveListInfo info = anchorLive(roomId, anchorCallback);
        info.nick_name = BackendServer.text(server.user(info.anchor), "nickname");
        LiveRoomNavigator.enterLiveRoom(RuntimeEnvironment.getApplication(), info, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(intent).get();
    }
}
