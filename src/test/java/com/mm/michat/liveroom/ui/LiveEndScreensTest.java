/*
 * Checks the screens shown after a live by calling the app's navigation helpers from a bare
 * activity standing for the room. started() takes the Intent that call queued, checks its target
 * class and builds that screen from it, so each screen gets the extras the helper writes. Each
 * test starts a fresh BackendServer; the gift and host manager tests first change server state,
 * and the screens are then checked against it. click() idles the main looper after each tap.
 */
package com.mm.michat.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.model.LiveListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.DialogUtil;
import unnamed.GiftListRequest;
import unnamed.HttpCallback;
import unnamed.ListAdapter;
import unnamed.LiveRoomNavigator;
import unnamed.LiveSendGiftEvent;
import unnamed.UserSession;

/** The pages after a live (R18, P3, P4): the anchor's summary, the viewer's anchor page and the host manager tabs. */
@RunWith(RobolectricTestRunner.class)
public class LiveEndScreensTest {
    private BackendServer server;
    private Activity room;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        // Only used to launch screens; the Intents it queues are read back by started().
        room = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The activity the last startActivity of the room asked for, started from that Intent. */
    private <T extends Activity> T started(Class<T> screen) {
        // Consumes the queued Intent, so each call returns the next screen started.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void anchorSummaryShowsDurationViewersAndGiftsReceived() {
        // A one-element array lets the anonymous callback set the flag.
        final boolean[] sent = new boolean[1];
        // The gift is sent and confirmed before the summary opens, so the server's received total
        // already includes it.
        new GiftListRequest().sendGift("2", 2, "20001", "30001", "live", new HttpCallback<LiveSendGiftEvent.GiftResult>() {
            @Override
            public void onSuccess(LiveSendGiftEvent.GiftResult result) {
                sent[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        TestSupport.waitFor(() -> sent[0]);
        UserSession.save("20001", "820001", "小鹿", "1", "", "1");
        // 3723000 ms is 3723 s, that is 1 h 2 min 3 s, which shows as 01:02:03; the empty last
        // argument leaves the reason row hidden.
        LiveRoomNavigator.toLiveEnd(room, 3723000L, "0", "0", "30001", "");
        HostExitActivity summary = started(HostExitActivity.class);
        assertEquals("小鹿", summary.txtNickname.getText().toString());
        assertEquals("直播时长 01:02:03", summary.txtLiveDuration.getText().toString());
        TestSupport.waitFor(() -> "收到礼物 200".equals(summary.txtRecvTotal.getText().toString()));
        // The viewer count must equal the size of room 30001's online list on the server.
        assertEquals("观看人数 " + server.find("rooms", "room_id", "30001").getAsJsonArray("online").size(),
                summary.txtWatchNum.getText().toString());
        assertEquals(View.GONE, summary.ll_cancel.getVisibility());
        click(summary.btnOk);
        assertTrue(summary.isFinishing());
    }

    @Test
    public void forcedEndShowsTheReason() {
        // A non-empty last argument shows the reason row with that text.
        LiveRoomNavigator.toLiveEnd(room, 1000L, "0", "0", "30001", "直播违规被关闭");
        HostExitActivity summary = started(HostExitActivity.class);
        assertEquals(View.VISIBLE, summary.ll_cancel.getVisibility());
        assertEquals("直播违规被关闭", summary.tv_cancel_time.getText().toString());
    }

    @Test
    public void anchorPageFollowsOpensProfileAndCloses() {
        DialogUtil.showLeaveDialog(room, "12", "20003", "糖糖", "", false);
        NoLiveAnchorActivity page = started(NoLiveAnchorActivity.class);
        assertEquals("糖糖", page.txtNickname.getText().toString());
        assertEquals("观看人数 12", page.txtWatchNum.getText().toString());
        assertEquals("关注", page.rb_attention.getText().toString());

        click(page.rb_attention);
        // Waits for the server to record the follow before checking the label.
        TestSupport.waitFor(() -> server.follows("10001", "20003"));
        TestSupport.waitFor(() -> "已关注".equals(page.rb_attention.getText().toString()));

        click(page.findViewById(R.id.rb_user_info));
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals("com.mm.michat.home.ui.activity.OtherUserInfoActivity", profile.getComponent().getClassName());
        assertEquals("20003", profile.getStringExtra("userid"));

        click(page.findViewById(R.id.rb_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingWithRecommendationsShowsAGridThatOpensALive() {
        // This overload, with one more argument, opens the recommendation grid rather than the
        // anchor page.
        DialogUtil.showLeaveDialog(room, "12", "20003", "糖糖", "", false, "");
        RecommendAnchorActivity page = started(RecommendAnchorActivity.class);
        assertEquals("糖糖的直播已结束，为你推荐", ((TextView) page.findViewById(R.id.tv_recommend_title)).getText().toString());
        RecyclerView grid = recycler(page.findViewById(R.id.fl_recommend));
        ListAdapter<?> cells = (ListAdapter<?>) grid.getAdapter();
        // Waits until data arrived and the first data cell past the headers is laid out, so its
        // view can be tapped.
        TestSupport.waitFor(() -> cells.getAllData().size() > 0 && grid.findViewHolderForAdapterPosition(cells.getHeaderCount()) != null);
        click(grid.findViewHolderForAdapterPosition(cells.getHeaderCount()).itemView.findViewById(R.id.img_cover));
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals("com.mm.michat.zego.ui.ZegoLiveActivity", live.getComponent().getClassName());
        // The first recommended cell opens room 30001.
        assertEquals("30001", ((LiveListInfo) live.getSerializableExtra("LiveListInfo")).room_id);
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, or null.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void hostManagerTabsTurnThePagesOfManagersAndMutedUsers() {
        // Makes the server treat the caller as 20001 and sets one manager and one muted user on
        // room 30001.
        server.state.getAsJsonObject("session").addProperty("userid", "20001");
        JsonObject anchorRoom = server.find("rooms", "room_id", "30001");
        JsonArray managers = new JsonArray();
        managers.add("20002");
        anchorRoom.add("managers", managers);
        JsonArray muted = new JsonArray();
        muted.add("20004");
        anchorRoom.add("muted", muted);

        HostManagerActivity manager = Robolectric.buildActivity(HostManagerActivity.class).setup().get();
        TestSupport.waitFor(() -> page(manager, 0) != null && page(manager, 0).getCount() == 1);
        // The manager page holds one entry, 阿星, for the one manager id set above.
        assertEquals("阿星", page(manager, 0).getItemAtPosition(0));

        // Tapping the second tab moves the pager to page 1.
        click(manager.commonTabLayout.getChildAt(1));
        assertEquals(1, manager.viewPager.getCurrentItem());
        TestSupport.waitFor(() -> page(manager, 1) != null && page(manager, 1).getCount() == 1);
        assertEquals("大熊", page(manager, 1).getItemAtPosition(0));
    }

    /** The list of page position (both pages are made at once, in order), once the pager made it. */
    private static ListView page(HostManagerActivity manager, int position) {
        // Returns null until the pager has made the page; the cast expects the ListView as the
        // page's first child.
        return position < manager.viewPager.getChildCount() ? (ListView) ((ViewGroup) manager.viewPager.getChildAt(position)).getChildAt(0) : null;
    }

    /** A tap; then the main looper runs, as ButterKnife's click debounce re-enables clicks from it. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
