/*
 * Shows the online treasure box: onCreateView lists the prizes handed in through setContents, then
 * adds a claim button whose first state depends on the "count_down" argument. The room calls
 * onCountdownFinish when its timer ends, and onCreateView calls it itself when no countdown is
 * left. A tap on the enabled button runs claim, which locks the button, asks the server to receive
 * the box and, on success, toasts, posts the next box to the room and dismisses. setContents has
 * to be called before the view is created for the prizes to appear.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.zego.model.OnlineBoxContentEntity;
import com.mm.michat.zego.model.OpenOnLineBoxEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveFollowRefreshEvent;
import unnamed.ToastUtils;

/**
 * The online treasure box: its prizes and, while the room's countdown ("count_down" seconds) runs,
 * a closed claim button; onCountdownFinish opens it. Claiming asks the server and hands the next
 * box to the room ("receive_online_box").
 */
public class OnLiveBoxDialog extends LiveDialogFragment {
    /**
     * Starts as an empty list so onCreateView can loop even when setContents was never called.
     */
    private List<OnlineBoxContentEntity> contents = new ArrayList<>();
    private TextView claimButton;

    public void setContents(List<OnlineBoxContentEntity> contents) {
        // A null list is ignored and the previous contents stay.
        if (contents != null) this.contents = contents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        LinearLayout layout = column();
        for (OnlineBoxContentEntity content : contents) {
            addText(layout, content.getName() + " x" + content.getCount());
        }
        // Kept as a field because onCreateView, onCountdownFinish and claim all change its state.
        claimButton = new TextView(getContext());
        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box id is read from the arguments at tap time under the key as it stands,
                // which must match the one the room puts in.
                claim(bundle.getString("online_treasuer_id"));
            }
        });
        layout.addView(claimButton);
        // getInt gives 0 for a missing key: e.g. 30 shows the waiting text disabled, while 0 or a
        // missing value opens the button at once.
        if (bundle.getInt("count_down") > 0) {
            claimButton.setText("倒计时结束后可领取");
            claimButton.setEnabled(false);
        } else {
            onCountdownFinish();
        }
        return layout;
    }

    /** The room's countdown is over: the box can be claimed. */
    public void onCountdownFinish() {
        // The room may call this before the view exists; then nothing changes and onCreateView
        // decides later from "count_down".
        if (claimButton == null) return;
        claimButton.setText("领取");
        claimButton.setEnabled(true);
    }

    private void claim(String treasureId) {
        // Locked during the request so a second tap cannot send a second claim.
        claimButton.setEnabled(false);
        LiveApi.getInstance().receiveOnlineBox(treasureId, new HttpCallback<OpenOnLineBoxEntity>() {
            @Override
            public void onSuccess(OpenOnLineBoxEntity result) {
                ToastUtils.showToast(result.getContent());
                EventBus.getDefault().post(new LiveFollowRefreshEvent("receive_online_box", result.getData()));
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail(int code, String msg) {
                // The view may be gone by the time the failure arrives.
                if (claimButton != null) claimButton.setEnabled(true);
                ToastUtils.showToast(msg);
            }
        });
    }
}
