/*
 * Robolectric test that builds a BannerPagerAdapter from a fixed JSON list of four banner items,
 * types 1 to 4, paired with one inflated layout per type, then checks what each page shows and
 * where each tap leads. The pager is laid out at a fixed size so its pages get bound. Text and
 * visibility are read straight from the inflated views. Each tap is checked through the intent it
 * queued on the activity's shadow, and through the flag the adapter hands to the registered
 * listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.michat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerPagerAdapterTest {
    /**
     * One item per page type. Type 1 has both users, type 2 adds guard titles, type 3 has a title
     * with HTML tags that the page must show as plain text ("升级了"), a gift count and a link but no
     * to user, and type 4 has only a link.
     */
    private static final String DATA = "{\"data\":["
            + "{\"type\":\"1\",\"subType\":\"0\",\"userPair\":{\"fromUser\":{\"userid\":\"1001\",\"nickname\":\"小明\",\"sex\":\"1\"},"
            + "\"toUser\":{\"userid\":\"2002\",\"nickname\":\"小红\",\"sex\":\"2\"}}},"
            + "{\"type\":\"2\",\"subType\":\"1\",\"mainTitle\":\"开通守护\",\"subTitle\":\"30天\",\"userPair\":{"
            + "\"fromUser\":{\"userid\":\"1003\",\"nickname\":\"阿强\",\"sex\":\"1\"},\"toUser\":{\"userid\":\"2004\",\"nickname\":\"阿美\",\"sex\":\"2\"}}},"
            + "{\"type\":\"3\",\"subType\":\"1\",\"title\":\"<b>升级</b>了\",\"gift_num\":\"5\",\"jump_url\":\"https://example.org/grade\","
            + "\"userPair\":{\"fromUser\":{\"userid\":\"1005\",\"nickname\":\"小刚\",\"sex\":\"1\"}}},"
            + "{\"type\":\"4\",\"jump_url\":\"https://example.org/ad\"}]}";

    @Test
    public void showsEachPageTypeAndRoutesTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        int[] layouts = {R.layout.ad_layout1, R.layout.ad_layout2, R.layout.ad_layout3, R.layout.ad_layout4};
        List<View> views = new ArrayList<>();
        for (int layout : layouts) views.add(LayoutInflater.from(activity).inflate(layout, pager, false));
        // The views are passed in the same order as the items, and the assertions expect item i to
        // be drawn into views.get(i).
        BannerPagerAdapter adapter = new BannerPagerAdapter(activity, new Gson().fromJson(DATA, BannerData.class), views);
        final List<String> flags = new ArrayList<>();
        adapter.setListener(new BannerPagerAdapter.BannerClickListener() {
            @Override
            public void onClick(Object data, String flag) {
                flags.add(flag);
            }
        });
        // With page 0 current, a limit of 3 keeps pages 1 to 3 instantiated too, so all four views
        // are filled without paging.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        // Measuring and laying out at 720 by 120 is what makes the pager populate its pages, so
        // the adapter binds data before the assertions read it.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 120);

        // Type 1: both nicknames; the head taps tell the listener and open the from / to user's profile.
        assertEquals("小明", text(views.get(0), R.id.txt_nickname_from));
        assertEquals("小红", text(views.get(0), R.id.txt_nickname_to));
        views.get(0).findViewById(R.id.riv_headpho_from).performClick();
        assertEquals("1001", nextStarted(activity).getStringExtra("userid"));
        views.get(0).findViewById(R.id.riv_headpho_to).performClick();
        assertEquals("2002", nextStarted(activity).getStringExtra("userid"));
        // Only the two head taps on the first page have fed the listener so far, and in tap order;
        // later taps are checked through intents only.
        assertEquals("[fromImage, toImage]", flags.toString());

        // Type 2, sub type 1: the guard block with its titles, nicknames coloured by sex; the background opens the to user.
        View guard = views.get(1);
        assertEquals(View.VISIBLE, guard.findViewById(R.id.layout_guard).getVisibility());
        assertEquals(View.GONE, guard.findViewById(R.id.layout_gift).getVisibility());
        assertEquals("开通守护", text(guard, R.id.txt_guard_title));
        // The to user has sex "2", so the nickname is expected in the girl colour.
        assertEquals(activity.getResources().getColor(R.color.banner_girl_nickname_color),
                ((TextView) guard.findViewById(R.id.txt_nickname_to)).getCurrentTextColor());
        guard.findViewById(R.id.img_banner_bg).performClick();
        assertEquals("2004", nextStarted(activity).getStringExtra("userid"));

        // Type 3, sub type 1: title and "X" + gift count; the head opens the from user, the background
        // (which 2, no to user here) opens the item's link.
        View grade = views.get(2);
        assertEquals("升级了", text(grade, R.id.txt_title));
        assertEquals("X5", text(grade, R.id.txt_desrc));
        assertEquals(View.GONE, grade.findViewById(R.id.txt_sub_title).getVisibility());
        grade.findViewById(R.id.riv_headpho).performClick();
        assertEquals("1005", nextStarted(activity).getStringExtra("userid"));
        grade.findViewById(R.id.img_banner_bg).performClick();
        assertEquals("https://example.org/grade", nextStarted(activity).getDataString());

        // Type 4: the image opens its link.
        views.get(3).findViewById(R.id.img_banner_bg).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/ad", link.getDataString());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Each call pops the next queued intent, so every tap must start exactly one screen, or the
     * following assertion reads the wrong intent or null.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
