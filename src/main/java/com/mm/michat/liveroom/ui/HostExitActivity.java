/*
 * Shows the anchor's end-of-live summary. onCreate first fills every label from the launching
 * intent and the user session. It then asks the server for the room's end figures and overwrites
 * the viewer count and gift total when they arrive. A non-empty exitReason switches the bottom
 * area from the confirm row to the forced-exit row, which carries the reason text.
 */
package com.mm.michat.liveroom.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.liveroom.model.LiveEndInfo;

import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * The anchor's summary when a live ends (started by LiveRoomNavigator.toLiveEnd): how long the
 * live ran, how many watched and the gifts' total received, from the server's end call. When the
 * live was ended by force the reason is shown.
 */
public class HostExitActivity extends FragmentActivity {
    public ImageView ivHeadbg;
    public CircleImageView rivHeadpho;
    public TextView txtNickname;
    public TextView txtWatchNum;
    public TextView txtRecvTotal;
    public RoundButton btnOk;
    public TextView txtLiveDuration;
    public LinearLayout layout_center;
    public RelativeLayout layout_bottom;
    public RelativeLayout ll_sure;
    public LinearLayout ll_cancel;
    public TextView tv_cancel_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_exit);
        ButterKnife.bind(this);
        // A missing liveTime extra gives 0, so the duration label shows zero; the long is narrowed
        // to int before formatting.
        long liveTime = getIntent().getLongExtra("liveTime", 0);
        String income = getIntent().getStringExtra("income");
        String exitReason = getIntent().getStringExtra("exitReason");
        txtNickname.setText(UserSession.getNickname());
        DialogUtil.loadAvatar(UserSession.getAvatarUrl(), rivHeadpho);
        DialogUtil.loadAvatar(UserSession.getAvatarUrl(), ivHeadbg);
        txtLiveDuration.setText("直播时长 " + StringUtils.formatHourMinuteSecond((int) liveTime));
        // An empty or missing income shows 0 until the server's figure replaces it.
        txtRecvTotal.setText("收到礼物 " + (StringUtils.isEmpty(income) ? "0" : income));
        // The viewer count is known only from the server call below, so it starts at 0.
        txtWatchNum.setText("观看人数 0");
        // Forced exit shows ll_cancel with the reason and hides ll_sure; a normal end does the
        // reverse and clears the reason text.
        boolean forced = !StringUtils.isEmpty(exitReason);
        ll_cancel.setVisibility(forced ? View.VISIBLE : View.GONE);
        ll_sure.setVisibility(forced ? View.GONE : View.VISIBLE);
        tv_cancel_time.setText(forced ? exitReason : "");
        LiveApi.getInstance().getLiveEndInfo(getIntent().getStringExtra("roomId"), new HttpCallback<LiveEndInfo>() {
            @Override
            public void onSuccess(LiveEndInfo info) {
                // The reply can arrive after the screen started closing; then the views are left
                // as they are.
                if (isFinishing()) return;
                txtWatchNum.setText("观看人数 " + info.watch_num);
                txtRecvTotal.setText("收到礼物 " + info.recv_total);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the placeholder figures stay on screen and only the server's message
                // is shown.
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Only closes the summary; nothing is saved or sent.
     */
    public void onViewClicked() {
        finish();
    }
}
