/*
 * Inflates the top bar and keeps the views for the other user's head, name and follow button, plus
 * the status line and the camera switch. Taps on follow and on the camera switch become
 * OperationType.Follow and ChangeCamera on the OnControlListener. The show* methods switch views
 * for each phase. Two setters fill the card, one from an invite's user info and one from a call's
 * custom parameter, and both load the head through loadHead.
 */
package com.mm.michat.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.michat.R;
import com.mm.michat.call.entity.OperationType;
import com.mm.michat.call.entity.SendCallCustomParam;
import com.mm.michat.call.model.InviteCalledUserInfo;

import unnamed.CallControl;
import unnamed.OnControlListener;
import unnamed.StringUtils;

/** The video call screen's top bar: the other user (head, name, follow), the call status and the camera switch. */
public class CallVideoTopView extends LinearLayout {
    private final ImageView headView;
    private final TextView nicknameView;
    private final TextView followView;
    private final TextView statusView;
    private final View changeCameraView;
    private OnControlListener controlListener;
    private CallControl callControl;

    public CallVideoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_call_video_top, this, true);
        headView = (ImageView) findViewById(R.id.iv_top_headpho);
        nicknameView = (TextView) findViewById(R.id.tv_top_nickname);
        followView = (TextView) findViewById(R.id.tv_top_follow);
        statusView = (TextView) findViewById(R.id.tv_top_status);
        changeCameraView = findViewById(R.id.tv_top_change_camera);
        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onControlOperation(OperationType.Follow);
                }
            }
        });
        changeCameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is dropped when there is no listener, no CallControl has been set yet,
                // or the CallControl reports the camera disabled.
                if (controlListener != null && callControl != null && callControl.isCameraEnable()) {
                    controlListener.onControlOperation(OperationType.ChangeCamera);
                }
            }
        });
    }

    public void setCallControl(CallControl callControl) {
        // Until this is called, taps on the camera switch are ignored.
        this.callControl = callControl;
    }

    public void setOnControlListener(OnControlListener listener) {
        controlListener = listener;
    }

    public void setCallStatus(String status) {
        statusView.setText(status);
    }

    /** Only the status line (no user card). */
    public void showStatusView() {
        statusView.setVisibility(VISIBLE);
        // Hides the name and the follow button but leaves the head view as it is.
        nicknameView.setVisibility(GONE);
        followView.setVisibility(GONE);
    }

    /** The user card with the follow button. */
    public void showUserInfoView() {
        // Doesn't hide the status line, so the status and the user card can show together.
        nicknameView.setVisibility(VISIBLE);
        followView.setVisibility(VISIBLE);
    }

    /** The invite (match) caller waits for a match: status only, no camera switch. */
    public void showInviteMatching() {
        showStatusView();
        // Unlike showStatusView this also hides the camera switch; setCamearImageVisiable can show
        // it again.
        changeCameraView.setVisibility(GONE);
    }

    /** While matching, the top head shows the user's own picture placeholder. */
    public void setInviteCallTopHeadPho() {
        headView.setImageResource(R.drawable.callvideo_headpho);
    }

    public void setCamearImageVisiable(boolean visible) {
        changeCameraView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInviteUserInfo(InviteCalledUserInfo info) {
        nicknameView.setText(info.nickname);
        // Expects a non-null info, since its nickname is read directly, just as setCallParam below
        // reads its parameter.
        loadHead(info.getHeadUrl());
    }

    public void setCallParam(SendCallCustomParam param) {
        nicknameView.setText(param.nickname);
        loadHead(param.headpho);
    }

    private void loadHead(String url) {
        // An empty URL keeps the current head; otherwise the placeholder shows while loading and
        // on failure.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).placeholder(R.drawable.callvideo_headpho)
                    .error(R.drawable.callvideo_headpho).into(headView);
        }
    }

    public void showFollowed() {
        // Only the label changes; the button still sends Follow when tapped.
        followView.setText("已关注");
    }

    public void showUnfollowed() {
        followView.setText("关注");
    }
}
