/*
 * Drives a guard purchase in a bare FragmentActivity and checks that an unpaid payment opens no
 * guard. LiveGuardDialog loads its price page into a child fragment, and the buy button on the
 * first price row opens PayGuardDialog, whose pay button starts billing. The test registers itself
 * on the default EventBus to catch any PayGuardSuccessEvent, then checks the toast, the caught
 * event and the backend's order and guard records. setUp starts the backend and registers before
 * any purchase; tearDown unregisters, sets the billing paid flag back to false and stops the
 * server, so no test inherits a subscriber or a paid flag.
 */
package com.mm.michat.zego.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.R;
import com.mm.michat.TestSupport;
import com.mm.michat.zego.fragment.OpenGuardFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.BillingStandIn;
import unnamed.PayGuardSuccessEvent;

/** R13: the room's guard panel shows the server's guard prices; an unpaid purchase opens no guard. */
@RunWith(RobolectricTestRunner.class)
public class GuardPageTest {
    private BackendServer server;
    private FragmentActivity activity;
    /**
     * Holds the last PayGuardSuccessEvent posted while this test is registered; it stays null
     * unless a purchase reports success, and the test asserts it stays null.
     */
    private PayGuardSuccessEvent opened;

    /**
     * EventBus calls this for each PayGuardSuccessEvent posted on the default bus between the
     * register in setUp and the unregister in tearDown.
     */
    @Subscribe
    public void onEvent(PayGuardSuccessEvent event) {
        opened = event;
    }

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // Registering is paired with the unregister in tearDown; without it the default bus would
        // keep this test instance and deliver later tests' events to it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Sets the billing flag back to unpaid so a test that sets it paid cannot leak that into
        // the next test.
        BillingStandIn.setPaid(false);
        server.stop();
    }

    /** Opens the guard panel for anchor 20001 and taps the buy button of the first price row, then pay. */
    private void buyFirstPrice() {
        // The dialog reads these arguments: a viewer rather than the host, anchor 20001, room
        // 30001 and an empty head image.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_host", false);
        bundle.putString("anchor_id", "20001");
        bundle.putString("room_id", "30001");
        bundle.putString("anchor_head", "");
        LiveGuardDialog guardDialog = new LiveGuardDialog();
        guardDialog.setArguments(bundle);
        guardDialog.showDialog(activity.getSupportFragmentManager(), "live_guard");
        // A one-element array lets the lambda below store the row container it finds, since a
        // lambda can only capture effectively final locals.
        final LinearLayout[] prices = new LinearLayout[1];
        // Polls until the child fragment in fl_guard_content is an OpenGuardFragment with a view
        // and its ll_price holds at least one row, which means the prices from the server have
        // been laid out.
        TestSupport.waitFor(() -> {
            Fragment page = guardDialog.getChildFragmentManager().findFragmentById(R.id.fl_guard_content);
            prices[0] = page instanceof OpenGuardFragment && page.getView() != null ? ((OpenGuardFragment) page).ll_price : null;
            return prices[0] != null && prices[0].getChildCount() > 0;
        });
        // 白银守护 (data.json guard_products) has two prices: 30 days for 300金币 and 365 days.
        assertEquals(2, prices[0].getChildCount());
        assertEquals("30天", ((TextView) prices[0].getChildAt(0).findViewById(R.id.tv_guard_time)).getText().toString());
        assertEquals("300金币", ((TextView) prices[0].getChildAt(0).findViewById(R.id.tv_guard_price)).getText().toString());
        // The buy tap opens the pay dialog under tag pay_guard on the activity's fragment manager,
        // not on the guard dialog's child manager, so the search goes there.
        prices[0].getChildAt(0).findViewById(R.id.rb_buy).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("pay_guard") != null);
        PayGuardDialog pay = (PayGuardDialog) activity.getSupportFragmentManager().findFragmentByTag("pay_guard");
        TestSupport.waitFor(() -> pay.getView() != null);
        // The pay title joins the guard name and the chosen row's time with an asterisk: 白银守护 and
        // 30天 give 白银守护*30天.
        assertEquals("白银守护*30天", ((TextView) pay.getView().findViewById(R.id.tv_open_type)).getText().toString());
        pay.getView().findViewById(R.id.rb_pay).performClick();
    }

    @Test
    public void aPurchaseStaysUnpaidAndOpensNoGuard() {
        buyFirstPrice();
        // Waiting for this toast orders the later checks after the payment result instead of
        // racing it.
        TestSupport.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(opened);
        // The server recorded the order as the first guard_orders entry with paid false and
        // created no guards entry at all.
        assertFalse(server.state.getAsJsonArray("guard_orders").get(0).getAsJsonObject().get("paid").getAsBoolean());
        assertFalse(server.state.has("guards"));
    }
}
