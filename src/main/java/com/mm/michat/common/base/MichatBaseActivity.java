package com.mm.michat.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mm.michat.common.widget.TitleBarView;

/**
 * Base of the app's screens: the title bar above the screen's layout (getLayoutResId), bound by
 * ButterKnife, then initTopTitleBar, initView and initData. The title bar's back image closes the
 * screen.
 */
public abstract class MichatBaseActivity extends FragmentActivity implements TitleBarView.TitleBarCall {
    protected TitleBarView titleBar;

    protected abstract int getLayoutResId();

    protected abstract void initTopTitleBar();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBarView(this);
        root.addView(titleBar);
        LayoutInflater.from(this).inflate(getLayoutResId(), root, true);
        setContentView(root);
        ButterKnife.bind(this);
        initTopTitleBar();
        initView();
        initData();
    }

    @Override
    public void left_1_click() {
        finish();
    }

    /** The right image of the title bar; screens that show one act on it. */
    @Override
    public void right_1_click() {
    }
}
