/*
 * Shows two pages, one per entry of TYPES, in a ViewPager under a tab bar titled from TITLES. A
 * tab tap moves the pager, and a swipe moves the selected tab. The adapter builds each page on
 * demand through createPage. createPage makes a plain list, starts a server request for that
 * type's users, and fills the list with their nicknames when the reply comes.
 */
package com.mm.michat.liveroom.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mm.framework.tablayout.CommonTabLayout;
import com.mm.michat.R;
import com.mm.michat.home.params.OtherUserInfoReqParam;

import java.util.ArrayList;

import unnamed.BasePagerAdapter;
import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.ToastUtils;

/**
 * The anchor's room management: a tab and a page each for the room managers and the muted users,
 * listed from the server; the tabs and the pager follow each other.
 */
public class HostManagerActivity extends FragmentActivity {
    /**
     * TITLES and TYPES are read by the same index: tab i shows TITLES[i] and its page lists users
     * of TYPES[i], so both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"房管", "禁言"};
    private static final String[] TYPES = {"managers", "muted"};

    public CommonTabLayout commonTabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_manager);
        ButterKnife.bind(this);
        commonTabLayout.setTabData(TITLES);
        commonTabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected, which then sets the tab that is already
                // current, so the two listeners do not loop.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }
        });
        viewPager.setAdapter(new BasePagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows TYPES, while the tab count follows TITLES.
                return TYPES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every instantiateItem builds a new page, so each rebuilt page starts empty and
                // issues its own server request.
                View page = createPage(TYPES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view drops the page with its list and loaded names; a later
                // instantiateItem builds it anew.
                container.removeView((View) object);
            }
        });
    }

    /** A list of the names of the users of type, loaded from the server; "暂无数据" while it is empty. */
    private View createPage(String type) {
        FrameLayout page = new FrameLayout(this);
        ListView list = new ListView(this);
        // The adapter starts with an empty list, so the empty text shows until names arrive;
        // ArrayAdapter.add notifies the list itself.
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        TextView empty = new TextView(this);
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        page.addView(list);
        page.addView(empty);
        // The empty TextView is added after the list so it sits on top; setEmptyView shows it and
        // hides the list while the adapter has no rows.
        list.setEmptyView(empty);
        LiveApi.getInstance().getManagerList(type, new HttpCallback<ArrayList<OtherUserInfoReqParam>>() {
            @Override
            public void onSuccess(ArrayList<OtherUserInfoReqParam> users) {
                for (OtherUserInfoReqParam user : users) {
                    // One row per user, in the server's order; each successful reply appends to
                    // the rows already there.
                    names.add(user.nickname);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the page keeps showing the empty text.
                ToastUtils.showShort(msg);
            }
        });
        return page;
    }
}
