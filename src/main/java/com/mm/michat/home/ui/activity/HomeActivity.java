package com.mm.michat.home.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.michat.R;

/** The launcher: hosts the live tab. */
public class HomeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
