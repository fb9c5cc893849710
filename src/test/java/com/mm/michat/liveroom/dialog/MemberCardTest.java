/*
 * Builds the two live-room profile dialogs on a bare activity, shows them and checks the bound
 * views and click reports. CustomDialogSytle5 gets a member fixture and reports taps through
 * DialogClickListener with its ENUM_CLICK_TYPE, which the test collects in order. The static
 * LiveConstants.isAiteHidden changes what the card shows, so each test sets it before building a
 * card. CustomDialogSytle4 is configured through chained setters before show.
 */
package com.mm.michat.liveroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mm.michat.R;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** R7/R8: the member card (CustomDialogSytle5) and the report card (CustomDialogSytle4) as the room opens them. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The fixture leaves the nickname unset; sex "2", blue "Y" and is_follow "1" drive the badge,
     * blue icon and follow label asserted below.
     */
    private LiveOnlineMemberEntity member() {
        LiveOnlineMemberEntity member = new LiveOnlineMemberEntity();
        member.setUserId("20002");
        member.setUsernum("820002");
        member.setSex("2");
        member.setSignature("欢迎来到阿星的直播间");
        member.setBlue("Y");
        member.setIs_follow("1");
        return member;
    }

    @Test
    public void managerCardShowsTheMemberAndReportsEachEntry() {
        // Set explicitly because the static survives between tests and the other test sets it
        // true.
        LiveConstants.isAiteHidden = false;
        final List<CustomDialogSytle5.ENUM_CLICK_TYPE> clicks = new ArrayList<>();
        CustomDialogSytle5 card = new CustomDialogSytle5(activity, R.style.CustomNewDialog, 2, true, member(),
                new CustomDialogSytle5.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomDialogSytle5.ENUM_CLICK_TYPE type) {
                        clicks.add(type);
                    }
                });
        card.show();

        // An empty nickname falls back to the user number; a followed member shows "已关注".
        assertEquals("820002", ((TextView) card.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals("已关注", ((TextView) card.findViewById(R.id.txt_follow)).getText().toString());
        // With sex "2" the women age and sex badge is shown.
        assertEquals(View.VISIBLE, card.findViewById(R.id.txt_age_sex_women).getVisibility());
        // Blue "Y" makes the blue icon visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_bluecarmen).getVisibility());
        // Manager mode: the report row becomes "管理" and the guard row goes.
        assertEquals("管理", ((TextView) card.findViewById(R.id.txt_report_or_manager)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.layout_guard).getVisibility());
        assertEquals("@Ta", ((TextView) card.findViewById(R.id.txt_ai_te)).getText().toString());

        // Taps run synchronously and add to clicks in tap order, so the indexes below map to these
        // three rows.
        card.findViewById(R.id.layout_report).performClick();
        card.findViewById(R.id.txt_ai_te).performClick();
        card.findViewById(R.id.txt_private_msg).performClick();
        // In this mode the report row reports MANAGER, not REPORT.
        assertEquals(CustomDialogSytle5.ENUM_CLICK_TYPE.MANAGER, clicks.get(0));
        assertEquals(CustomDialogSytle5.ENUM_CLICK_TYPE.AITE, clicks.get(1));
        assertEquals(CustomDialogSytle5.ENUM_CLICK_TYPE.PRIVATE_MSG, clicks.get(2));
    }

    @Test
    public void anchorsOwnCardHidesTheMentionAndTheReportRow() {
        LiveConstants.isAiteHidden = true;
        // A member without a sex still shows the rest of its card.
        LiveOnlineMemberEntity member = member();
        member.setSex(null);
        // A null listener is accepted as long as nothing is tapped.
        CustomDialogSytle5 card = new CustomDialogSytle5(activity, R.style.CustomNewDialog, 3, false, member, null);
        card.show();
        assertEquals("欢迎来到阿星的直播间", ((TextView) card.findViewById(R.id.txt_signature)).getText().toString());
        // With isAiteHidden true the mention entry is gone.
        assertEquals(View.GONE, card.findViewById(R.id.txt_ai_te).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.layout_report).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ll_bottom).getVisibility());
        // Puts the static back for later tests.
        LiveConstants.isAiteHidden = false;
    }

    @Test
    public void reportCardBindsItsProfileViews() {
        final List<CustomDialogSytle4.ENUM_CLICK_TYPE> clicks = new ArrayList<>();
        // The setters return the dialog, so the chain yields the CustomDialogSytle4 that is shown.
        CustomDialogSytle4 card = new CustomDialogSytle4(activity, R.style.CustomDialog, "20002", "阿星", "",
                new CustomDialogSytle4.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, CustomDialogSytle4.ENUM_CLICK_TYPE type) {
                        clicks.add(type);
                    }
                }).setMainPageText("取消").setFollowText("确认");
        card.show();
        // Checks the views are bound as fields once shown, not only findable by id.
        assertTrue(card.txtNickname != null && card.imgHead != null);
        assertEquals("阿星", card.txtNickname.getText().toString());
        // The text set by setFollowText lands on txt_follow.
        assertEquals("确认", ((TextView) card.findViewById(R.id.txt_follow)).getText().toString());
        card.findViewById(R.id.layout_report).performClick();
        // Here the report row reports REPORT, unlike the manager card.
        assertEquals(CustomDialogSytle4.ENUM_CLICK_TYPE.REPORT, clicks.get(0));
    }
}
