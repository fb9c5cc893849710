/*
 * Runs ShortVideoListActivity and the ShortVideoPlayerActivity it opens against a backend started
 * before and stopped after each test. The list is reached through the first child of videolist, a
 * SwipeRefreshLayout holding a RecyclerView. The recycler, adapter and likeText helpers return
 * that list, its adapter and a row's rendered like count. likeText idles the main looper so the
 * scrolled-to row is bound. The tests cover a ten-row first page, recovery after a failed page,
 * pull to refresh, the empty view, and a tapped cell opening the player, which moves on when a
 * video completes.
 */
package com.mm.michat.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.shortvideo.entity.ShortVideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;
import unnamed.ListAdapter;

/** The short video list (S1) and the player it opens (S2), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first RecyclerView among the refresh layout's children and fails with an
     * AssertionError when there is none.
     */
    private static RecyclerView recycler(ShortVideoListActivity activity) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.videolist.getChildAt(0);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) return (RecyclerView) swipe.getChildAt(i);
        }
        throw new AssertionError("no list");
    }

    @SuppressWarnings("unchecked")
    private static ListAdapter<ShortVideoModel> adapter(ShortVideoListActivity activity) {
        return (ListAdapter<ShortVideoModel>) recycler(activity).getAdapter();
    }

    /**
     * Scrolling to the row and idling the looper lets it be laid out and bound before its view
     * holder is looked up.
     */
    private static String likeText(ShortVideoListActivity activity, int position) {
        RecyclerView list = recycler(activity);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_likecount)).getText().toString();
    }

    @Test
    public void listPagesRefreshesAndShowsLikeCounts() throws Exception {
        ShortVideoListActivity activity = Robolectric.buildActivity(ShortVideoListActivity.class).setup().get();
        TestSupport.waitFor(() -> adapter(activity).getAllData().size() == 10);
        // Like counts are abbreviated when large, as 1.2W for the first video, and shown as the
        // plain number when small, as 980 for the second.
        assertEquals("1.2W", likeText(activity, 0));
        assertEquals("980", likeText(activity, 1));

        RecyclerView list = recycler(activity);
        // The full size of the server list is the count the adapter must reach once every page has
        // loaded.
        int total = server.state.getAsJsonArray("short_videos").size();
        // A page that fails to load is fetched again by the next scroll.
        server.setDown(true);
        // Each poll scrolls down again until a next-page request fails while the server is down
        // and the network-failure toast appears.
        TestSupport.waitFor(() -> {
            list.scrollBy(0, 3000);
            return "网络连接失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast());
        });
        server.setDown(false);
        // Scrolling back 100 pixels and then down again triggers loading of the page that failed;
        // this repeats until every server row is in the adapter.
        TestSupport.waitFor(() -> {
            list.scrollBy(0, -100);
            list.scrollBy(0, 3000);
            return adapter(activity).getAllData().size() == total;
        });

        // Pull to refresh: the list's refresh listener reloads the first page from the server's current state.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.videolist.getChildAt(0);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection; the activity itself is the registered listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertSame(activity, listener.get(swipe));
        // The first video's praise is changed only after the first load, so seeing 99999 rendered
        // as 10.0W proves the refresh refetched page one.
        server.state.getAsJsonArray("short_videos").get(0).getAsJsonObject().addProperty("praise", 99999);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitFor(() -> adapter(activity).getAllData().size() == 10);
        assertEquals("10.0W", likeText(activity, 0));
    }

    @Test
    public void emptyServerShowsTheEmptyText() {
        // Replacing short_videos with an empty array before the activity starts makes its first
        // page empty.
        server.state.add("short_videos", new JsonArray());
        ShortVideoListActivity activity = Robolectric.buildActivity(ShortVideoListActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.videolist.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("还没有视频哦，分享一下你的视频吧~",
                ((TextView) activity.videolist.getEmptyView().findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void tappedVideoPlaysThenTheNextOne() {
        ShortVideoListActivity activity = Robolectric.buildActivity(ShortVideoListActivity.class).setup().get();
        TestSupport.waitFor(() -> adapter(activity).getAllData().size() == 10);
        RecyclerView list = recycler(activity);
        // The square cover fits its column.
        View cell = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(cell.findViewById(R.id.iv_bg).getLayoutParams().width <= cell.getWidth());
        cell.performClick();
        // The player is started from the very intent the tapped cell produced, so it receives
        // whatever the cell put there to pick video 1.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoPlayerActivity.class.getName(), started.getComponent().getClassName());

        ShortVideoPlayerActivity player = Robolectric.buildActivity(ShortVideoPlayerActivity.class, started).setup().get();
        JsonArray videos = server.state.getAsJsonArray("short_videos");
        assertEquals(videos.get(1).getAsJsonObject().get("videourl").getAsString(), shadowOf(player.videoView).getVideoURIString());
        // Fires the completion callback directly; the player then switches to video 2 and shows
        // that video's praise as the plain number.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(videos.get(2).getAsJsonObject().get("videourl").getAsString(), shadowOf(player.videoView).getVideoURIString());
        assertEquals(String.valueOf(videos.get(2).getAsJsonObject().get("praise").getAsInt()), player.tvLikecount.getText().toString());
    }
}
