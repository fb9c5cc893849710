/*
 * Drives the replay screen by the same navigator call a list row uses, against a backend started
 * before each test and stopped after it. open builds a bare host activity and hands
 * LiveRoomNavigator.openPlayback a row with only room_id and type filled in. It then starts
 * LivePlaybackActivity from the intent the host asked to start. One test steps the main looper
 * clock to check playback, pause and seeking, and the other sends a gift and waits for the
 * sender's balance on the server to fall.
 */
package com.mm.michat.liveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mm.michat.TestSupport;
import com.mm.michat.liveroom.model.LiveListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import unnamed.LiveRoomNavigator;

/** P1: the replay of a recorded live, opened as a list row opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LivePlaybackActivity open(String roomId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveListInfo row = new LiveListInfo();
        row.room_id = roomId;
        row.type = "1";
        LiveRoomNavigator.openPlayback(list, row, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup().get();
    }

    @Test
    public void replayPlaysPausesAndSeeks() {
        LivePlaybackActivity replay = open("40001");
        // The label reads elapsed/total as mm:ss, so 05:00 is a 300-second replay; waiting for
        // 00:00 first makes sure the length is loaded before the clock is stepped.
        TestSupport.waitFor(() -> "00:00/05:00".equals(replay.mProgressTime.getText().toString()));
        TestSupport.waitFor(() -> replay.mImageViewBg.getVisibility() == View.GONE);

        // 3.5 seconds of looper time counts as 3 whole seconds, so the seek bar, whose progress is
        // in seconds, sits at 3 and the label reads 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(3, replay.mSeekBar.getProgress());
        assertEquals("00:03/05:00", replay.mProgressTime.getText().toString());

        // The first click pauses, so three more seconds of looper time leave the progress at 3.
        replay.mStartPreview.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, replay.mSeekBar.getProgress());

        // Setting progress to 120 shows 02:00 at once; stopping the drag through the bar's own
        // listener seeks there, the click resumes, and 2.5 seconds later the label reads 02:02.
        replay.mSeekBar.setProgress(120);
        assertEquals("02:00/05:00", replay.mProgressTime.getText().toString());
        shadowOf(replay.mSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(replay.mSeekBar);
        replay.mStartPreview.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("02:02/05:00", replay.mProgressTime.getText().toString());

        replay.ibTopback.performClick();
        assertTrue(replay.isFinishing());
    }

    @Test
    public void giftGoesToTheReplaysAnchor() {
        LivePlaybackActivity replay = open("40001");
        TestSupport.waitFor(() -> "00:00/05:00".equals(replay.mProgressTime.getText().toString()));
        // Balances sit under calls.balances in the server's JSON state, keyed by user id; 10001's
        // is read before the gift so the wait below can detect a decrease.
        int before = server.state.getAsJsonObject("calls").getAsJsonObject("balances").get("10001").getAsInt();
        replay.imgLiveGift.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Scans the gift dialog's entries for the one starting with 玫瑰 instead of assuming its
        // position; if none matches, getItem runs past the end and the test fails.
        int rose = 0;
        while (!String.valueOf(choice.getListView().getAdapter().getItem(rose)).startsWith("玫瑰")) rose++;
        choice.getListView().performItemClick(null, rose, rose);
        TestSupport.waitFor(() -> server.state.getAsJsonObject("calls").getAsJsonObject("balances").get("10001").getAsInt() < before);
    }
}
