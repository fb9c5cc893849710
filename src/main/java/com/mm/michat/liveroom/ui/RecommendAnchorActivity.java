package com.mm.michat.liveroom.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mm.michat.R;
import com.mm.michat.liveroom.fragment.LiveListFragment;

import unnamed.StringUtils;

/**
 * After a viewer leaves a live: why the live ended (or whose it was) above a grid of the anchors
 * live now (the live list's grid, whose cells open a live).
 */
public class RecommendAnchorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_anchor);
        String msg = getIntent().getStringExtra("msg");
        String name = getIntent().getStringExtra("anchor_name");
        ((TextView) findViewById(R.id.tv_recommend_title)).setText(!StringUtils.isEmpty(msg) ? msg
                : StringUtils.isEmpty(name) ? "为你推荐" : name + "的直播已结束，为你推荐");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_recommend, LiveListFragment.newInstance("box", "box", 1)).commit();
        }
    }
}
