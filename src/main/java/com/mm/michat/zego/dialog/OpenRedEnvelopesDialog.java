/*
 * Lets the user grab a room red envelope: onCreateView takes the envelope from the arguments and
 * builds the sender title, an open button, a result line and a detail link. The open button either
 * sends a non-follower to the follow prompt and dismisses, or locks itself and calls open with the
 * room and envelope ids. open writes the server's amount or its error message into resultText and,
 * on success, tells the room the envelope is gone. The detail link posts the envelope id to the
 * room and dismisses.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.zego.model.RedEnvelopesEntity;

import org.greenrobot.eventbus.EventBus;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveFollowRefreshEvent;

/**
 * Grabs the room's red envelope ("envelopes_info"). Only followers of the anchor may grab: a user
 * who does not follow ("is_attention" false) is sent to the follow prompt ("attention_anchor").
 * The server decides the amount; the result links to who got what ("check_envelopes_detail").
 */
public class OpenRedEnvelopesDialog extends LiveDialogFragment {
    /**
     * Shared between onCreateView and the callback in open; shows either the grabbed amount or the
     * server's message.
     */
    private TextView resultText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        // Must be present in the arguments: the title and both click handlers read it.
        final RedEnvelopesEntity.DataBean.HongbaoBean hongbao = bundle.getParcelable("envelopes_info");
        LinearLayout layout = column();
        TextView sender = new TextView(getContext());
        sender.setText(hongbao.getNickname() + "的红包");
        resultText = new TextView(getContext());
        TextView open = new TextView(getContext());
        open.setText("开");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBoolean gives false for a missing key, so a missing flag is handled as not
                // following.
                if (!bundle.getBoolean("is_attention")) {
                    EventBus.getDefault().post(new LiveFollowRefreshEvent("attention_anchor", ""));
                    dismissAllowingStateLoss();
                    return;
                }
                // Locked before the request so one tap sends one grab; the button is not unlocked
                // again by open.
                v.setEnabled(false);
                open(bundle.getString("room_id"), hongbao.getEnvelopes_id());
            }
        });
        TextView detail = new TextView(getContext());
        detail.setText("查看领取详情");
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveFollowRefreshEvent("check_envelopes_detail", hongbao.getEnvelopes_id()));
                dismissAllowingStateLoss();
            }
        });
        // Rows appear in this order: sender, open button, result line, detail link.
        layout.addView(sender);
        layout.addView(open);
        layout.addView(resultText);
        layout.addView(detail);
        return layout;
    }

    private void open(String roomId, String envelopesId) {
        LiveApi.getInstance().openRoomEnvelopes(roomId, envelopesId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String money) {
                // The server's string is shown as it comes: "50" becomes 抢到50金币.
                resultText.setText("抢到" + money + "金币");
                // The dialog stays open to show the amount; the event only tells the room to
                // remove the envelope.
                EventBus.getDefault().post(new LiveFollowRefreshEvent("gone_envelopes", ""));
            }

            @Override
            public void onFail(int code, String msg) {
                resultText.setText(msg);
            }
        });
    }
}
