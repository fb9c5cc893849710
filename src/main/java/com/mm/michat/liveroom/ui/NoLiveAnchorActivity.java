/*
 * Shows a closed room to a viewer, with everything taken from the launching intent: anchor id,
 * name, head, viewer total, follow state and an optional message. No server call is made when the
 * screen opens. onViewClicked routes the buttons by view id to follow the anchor, open the
 * anchor's profile or close the screen.
 */
package com.mm.michat.liveroom.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;

import unnamed.FollowRequest;
import unnamed.DialogUtil;
import unnamed.LiveRoomNavigator;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * A viewer's page when the anchor is not live (after leaving or when the live ended): the anchor's
 * head, name and the room's viewers, with follow, the anchor's profile and close.
 */
public class NoLiveAnchorActivity extends FragmentActivity {
    public RoundButton rb_attention;
    public ImageView ivHeadbg;
    public CircleImageView rivHeadpho;
    public TextView txtNickname;
    public TextView txtWatchNum;

    /**
     * Kept from the intent for the follow and profile buttons.
     */
    private String anchorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_live_anchor);
        ButterKnife.bind(this);
        anchorId = getIntent().getStringExtra("anchor_id");
        String total = getIntent().getStringExtra("total_online_member");
        txtNickname.setText(getIntent().getStringExtra("anchor_name"));
        // A missing or empty total shows 0.
        txtWatchNum.setText("观看人数 " + (StringUtils.isEmpty(total) ? "0" : total));
        DialogUtil.loadAvatar(getIntent().getStringExtra("anchor_head"), rivHeadpho);
        DialogUtil.loadAvatar(getIntent().getStringExtra("anchor_head"), ivHeadbg);
        // The follow button starts from the isFollowed extra, which is false when absent.
        FollowRequest.showFollowed(rb_attention, getIntent().getBooleanExtra("isFollowed", false));
        String msg = getIntent().getStringExtra("msg");
        // The optional message shows once as a toast, and nothing shows when it is empty.
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_attention:
                // The button is handed to FollowRequest together with the anchor id.
                new FollowRequest().follow("live", anchorId, rb_attention);
                break;
            case R.id.rb_user_info:
                LiveRoomNavigator.openProfile(this, anchorId);
                break;
            case R.id.rb_close:
                finish();
                break;
        }
    }
}
