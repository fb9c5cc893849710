package com.mm.michat.home.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.michat.R;
import com.mm.michat.liveroom.fragment.LiveListFragment;

/** The launcher: hosts the live tab, the "normal" list of lives with its carousel. */
public class HomeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, LiveListFragment.newInstance("normal", "normal", 0)).commit();
        }
    }
}
