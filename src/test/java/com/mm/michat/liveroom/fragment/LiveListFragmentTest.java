/*
 * Runs LiveListFragment inside HomeActivity, or alone in a bare FragmentActivity for the grid
 * mode, against a BackendServer whose JSON state the tests edit between loads. Tests change room
 * live flags, replays, users and the server's down switch, then trigger a load and wait with
 * TestSupport.waitFor until the adapter or a view shows the result. The helpers find the inner
 * RecyclerView in the fragment's list view, read its ListAdapter and scroll a data row into view
 * past the header rows. Together they cover the first page and carousel, grid cells, empty and
 * error views, refresh after the background, paging with duplicates removed, row taps, and updates
 * sent back from a live room.
 */
package com.mm.michat.liveroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.home.ui.activity.HomeActivity;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import unnamed.ListAdapter;
import unnamed.RefreshLiveListEvent;

/** The live list (jobs L1-L7) from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveListFragmentTest {
    /**
     * A fresh server per test, so the state edits below never leak into another test.
     */
    private BackendServer server;
    private ActivityController<? extends FragmentActivity> controller;
    private FragmentActivity activity;
    private LiveListFragment fragment;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Every test must have called launch or launchGrid, or controller is null here.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Relies on HomeActivity having put the live list into fl_content by the end of setup.
        fragment = (LiveListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private void launchGrid() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // With these arguments the fragment uses the two-column grid and lists only rooms whose
        // keys contain "box", as gridModeShowsCellsAndOpensTheRoom checks.
        fragment = LiveListFragment.newInstance("box", "box", 1);
        // commitNow makes the fragment's view exist before the method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null if there is none;
     * fragment.recyclerView is a wrapper that also holds the empty and error views.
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

    @SuppressWarnings("unchecked")
    private ListAdapter<LiveListInfo> adapter() {
        return (ListAdapter<LiveListInfo>) recycler(fragment.recyclerView).getAdapter();
    }

    private void waitForRows(final int count) {
        // Waits for an exact count, so a page with extra or missing rows makes the wait time out.
        TestSupport.waitFor(() -> adapter().getAllData().size() == count);
    }

    /** The view of data row index, scrolled into sight. */
    private View row(int index) {
        RecyclerView list = recycler(fragment.recyclerView);
        // Data indexes are shifted by the header rows; with one header, data row 0 is adapter
        // position 1.
        list.scrollToPosition(index + adapter().getHeaderCount());
        // Lays out the list, or findViewHolderForAdapterPosition could return null for the row.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(index + adapter().getHeaderCount()).itemView;
    }

    private JsonArray rooms() {
        // The live JSON the server answers from, so edits here shape its next answer.
        return server.state.getAsJsonArray("rooms");
    }

    /** Only the first n rooms stay live. */
    private void keepLive(int n) {
        // For example keepLive(3) marks rooms 0, 1 and 2 live and all others not live.
        for (int i = 0; i < rooms().size(); i++) rooms().get(i).getAsJsonObject().addProperty("live", i < n);
    }

    @Test
    public void launcherShowsLiveRoomsAndCarousel() {
        launch();
        waitForRows(10);
        JsonObject first = rooms().get(0).getAsJsonObject();
        LiveListInfo info = adapter().getAllData().get(0);
        assertEquals(first.get("room_id").getAsString(), info.room_id);
        // The row's nickname comes from the anchor's user record, not from the room record.
        String nickname = BackendServer.text(server.user(first.get("anchor").getAsString()), "nickname");
        assertEquals(nickname, ((TextView) row(0).findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals("直播中", ((TextView) row(0).findViewById(R.id.txt_live_type)).getText().toString());

        // The carousel of the first answer: two pages, turning every 3 s; a tap opens the page's link.
        recycler(fragment.recyclerView).scrollToPosition(0);
        // Idling after scrolling to the top attaches the header that holds the carousel.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) fragment.bannerView.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // 3.1 s covers exactly one turn, so the pager moves from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tapped page's Intent data must equal the second carousel entry's jump_url.
        String link = server.state.getAsJsonObject("carousel").getAsJsonArray("content").get(1).getAsJsonObject().get("jump_url").getAsString();
        assertEquals(link, opened.getDataString());
    }

    @Test
    public void gridModeShowsCellsAndOpensTheRoom() {
        launchGrid();
        TestSupport.waitFor(() -> !adapter().getAllData().isEmpty());
        GridLayoutManager grid = (GridLayoutManager) recycler(fragment.recyclerView).getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        // Position 0 takes both spans, so the header fills the row above the two-column cells.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        for (LiveListInfo info : adapter().getAllData()) {
            JsonObject room = server.find("rooms", "room_id", info.room_id);
            // A grid cell may come from a live room or from a replay, so both arrays are searched.
            if (room == null) room = server.find("replays", "room_id", info.room_id);
            assertTrue(room.getAsJsonArray("keys").toString().contains("\"box\""));
        }
        LiveListInfo first = adapter().getAllData().get(0);
        assertEquals(first.nick_name, ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        row(0).findViewById(R.id.img_cover).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mm.michat.zego.ui.ZegoLiveActivity", room.getComponent().getClassName());
    }

    @Test
    public void refreshFollowsServerStateWithEmptyAndErrorViews() {
        launch();
        waitForRows(10);
        keepLive(0);
        // No live rooms and no replays gives an empty answer, which shows the empty view.
        server.state.add("replays", new JsonArray());
        EventBus.getDefault().post(new RefreshLiveListEvent());
        TestSupport.waitFor(() -> fragment.recyclerView.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, adapter().getAllData().size());
        assertEquals("主播正在休息哦~", ((TextView) fragment.recyclerView.getEmptyView().findViewById(R.id.tv_empty)).getText().toString());

        // With the server down the pull refresh fails, showing the error view and a network toast.
        server.setDown(true);
        fragment.onRefresh();
        TestSupport.waitFor(() -> fragment.recyclerView.getErrorView().getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败，请检查您的网络", ShadowToast.getTextOfLatestToast());

        server.setDown(false);
        keepLive(3);
        // The reload button on the error view loads again; three live rooms and no replays give
        // three rows.
        fragment.recyclerView.getErrorView().findViewById(R.id.rb_reloading).performClick();
        waitForRows(3);
        assertEquals(View.GONE, fragment.recyclerView.getErrorView().getVisibility());

        // A refresh whose answer comes after the view was taken down (the fragment stays) ends quietly.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        SharedPreferences times = activity.getSharedPreferences("cache_time", Context.MODE_PRIVATE);
        long before = times.getLong("live_list_refresh_time", 0);
        EventBus.getDefault().post(new RefreshLiveListEvent());
        // The refresh time in the cache_time preferences changing shows that the late answer was
        // handled to the end.
        TestSupport.waitFor(() -> times.getLong("live_list_refresh_time", 0) != before);
    }

    /** A new live (room 39999 of the new anchor 29999) starts at the head of the server's list. */
    private void addLive() {
        // The user is added too, so lookups of the new anchor's profile find a record.
        JsonObject user = new JsonObject();
        user.addProperty("userid", "29999");
        user.addProperty("usernum", "9999");
        user.addProperty("nickname", "新主播");
        server.state.getAsJsonArray("users").add(user);
        // The copy keeps room 0's other fields, its live flag among them, and only takes new ids.
        JsonObject room = rooms().get(0).getAsJsonObject().deepCopy();
        room.addProperty("room_id", "39999");
        room.addProperty("anchor", "29999");
        JsonArray shifted = new JsonArray();
        shifted.add(room);
        // Rebuilding the array puts the new room first, ahead of every existing room.
        for (JsonElement r : rooms()) shifted.add(r);
        server.state.add("rooms", shifted);
    }

    @Test
    public void backFromTheBackgroundTheListRefreshesOnceItsCountdownRanOut() throws Exception {
        launch();
        waitForRows(10);
        addLive();
        // Sends the home screen to the background before the countdown is shortened.
        controller.pause().stop();
        // While the app is away its two minutes pass: the countdown (5 s ticks) has one tick left.
        Field countdown = LiveListFragment.class.getDeclaredField("countdownMillis");
        countdown.setAccessible(true);
        countdown.setInt(fragment, 5000);
        controller.restart().resume();
        // The list refreshes when it next resumes after the countdown ran out.
        TestSupport.waitFor(() -> {
            // Each poll cycles pause and resume, because the refresh only runs on a resume after
            // the countdown ran out.
            controller.pause().resume();
            return "39999".equals(adapter().getAllData().get(0).room_id);
        });
    }

    private boolean loading() {
        try {
            // Reads the private paging flag by name; a reflection failure becomes an
            // AssertionError so the test fails cleanly.
            Field loading = LiveListFragment.class.getDeclaredField("loading");
            loading.setAccessible(true);
            return loading.getBoolean(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loadMoreSkipsRowsAlreadyShownAndEndsWithNoMore() {
        launch();
        waitForRows(10);
        // The next page now starts with a row already shown.
        addLive();
        int total = 0;
        // Counts the live rooms, the new copy included, and adds the replays minus one to get the
        // final row count.
        for (JsonElement r : rooms()) if (r.getAsJsonObject().get("live").getAsBoolean()) total++;
        total += server.state.getAsJsonArray("replays").size() - 1;

        RecyclerView list = recycler(fragment.recyclerView);
        final int expected = total;
        // A page that fails to load is asked for again by the next scroll.
        server.setDown(true);
        // Scrolls until a page request is in flight while the server is down, then waits for it to
        // fail.
        TestSupport.waitFor(() -> {
            list.scrollBy(0, 3000);
            return loading();
        });
        TestSupport.waitFor(() -> !loading());
        server.setDown(false);
        TestSupport.waitFor(() -> {
            // Scrolling up a little and down again fires another load-more after the failed one.
            list.scrollBy(0, -100);
            list.scrollBy(0, 3000);
            return adapter().getAllData().size() == expected;
        });
        Set<String> keys = new HashSet<>();
        // Each usernum and type pair may appear only once, so rows already shown are not repeated.
        for (LiveListInfo info : adapter().getAllData()) assertTrue(keys.add(info.usernum + "/" + info.type));
        // The new live, added after the first page, never enters the list through load-more.
        assertFalse(keys.contains("9999/0"));

        TestSupport.waitFor(() -> {
            list.scrollBy(0, 3000);
            View last = list.getLayoutManager().findViewByPosition(adapter().getItemCount() - 1);
            // Scrolls until the footer shows the no-more text as the last adapter item, and the
            // data count stays the same.
            return last instanceof TextView && "没有更多了".equals(((TextView) last).getText().toString());
        });
        assertEquals(expected, adapter().getAllData().size());
    }

    @Test
    public void rowTapsOpenRoomReplayAndProfile() {
        // Set before launch so the first answer holds two live rooms followed by the replays,
        // which puts the first replay at data row 2.
        keepLive(2);
        launch();
        List<LiveListInfo> rows;
        waitForRows(2 + server.state.getAsJsonArray("replays").size());
        rows = adapter().getAllData();

        // Set true so the assertion below shows that tapping a live row resets it.
        LiveConstants.isAiteHidden = true;
        row(0).findViewById(R.id.img_cover).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mm.michat.zego.ui.ZegoLiveActivity", room.getComponent().getClassName());
        // The row's LiveListInfo travels as a Serializable extra.
        assertEquals(rows.get(0).room_id, ((LiveListInfo) room.getSerializableExtra("LiveListInfo")).room_id);
        assertFalse(LiveConstants.isAiteHidden);

        assertEquals("1", rows.get(2).type);
        assertEquals("回放", ((TextView) row(2).findViewById(R.id.txt_live_type)).getText().toString());
        row(2).findViewById(R.id.img_cover).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mm.michat.liveroom.ui.LivePlaybackActivity", replay.getComponent().getClassName());
        assertEquals(rows.get(2).room_id, ((LiveListInfo) replay.getSerializableExtra("LiveListInfo")).room_id);

        row(1).findViewById(R.id.img_head).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mm.michat.home.ui.activity.OtherUserInfoActivity", profile.getComponent().getClassName());
        // Tapping the head opens the anchor's profile with the anchor id as userid.
        assertEquals(rows.get(1).anchor, profile.getStringExtra("userid"));
    }

    @Test
    public void aFollowInTheRoomReachesItsRowAndTheRowLeavesWhenTheAnchorEndsTheLive() {
        keepLive(3);
        launch();
        waitForRows(3 + server.state.getAsJsonArray("replays").size());
        LiveListInfo watched = adapter().getAllData().get(1);
        assertEquals("0", watched.isfollow);
        // A second client logs in as the room's anchor, so logging it out later ends the live.
        ZegoLiveRoom anchor = new ZegoLiveRoom(watched.anchor, watched.anchor);
        anchor.loginRoom(watched.room_id, 1, null);
        row(1).findViewById(R.id.img_cover).performClick();
        // The room's intent goes through a parcel, as on a device.
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<ZegoLiveActivity> room = Robolectric.buildActivity(ZegoLiveActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        // initData's empty join object has no is_follow; the server's answer to the join has it, and
        // a join answered after the follow would put its "0" back on the row.
        TestSupport.waitFor(() -> room.get().roomFragment != null && LiveConstants.liveMemberJoin != null
                && LiveConstants.liveMemberJoin.getIs_follow() != null);

        room.get().roomFragment.getView().findViewById(R.id.layout_follow).performClick();
        TestSupport.waitFor(() -> "1".equals(watched.isfollow));
        // Only the followed row changes; the next row keeps "0".
        assertEquals("0", adapter().getAllData().get(2).isfollow);

        anchor.logoutRoom();
        TestSupport.waitFor(() -> room.get().isFinishing());
        room.pause().stop().destroy();
        // The ended live's row is removed, leaving two live rooms plus the replays.
        assertEquals(2 + server.state.getAsJsonArray("replays").size(), adapter().getAllData().size());
        for (LiveListInfo info : adapter().getAllData()) assertFalse(watched.room_id.equals(info.room_id));
    }
}
