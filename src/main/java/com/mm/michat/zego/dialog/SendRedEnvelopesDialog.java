/*
 * Sends a red envelope into the room: two number fields take the total coins and the number of
 * shares, and the send button passes both, with the room id from "envelopes_info", to the server.
 * A success posts the new envelope id to the room and dismisses; a failure toasts the server's
 * message and keeps the typed values for another try.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.zego.model.RedEnvelopesEntity;

import org.greenrobot.eventbus.EventBus;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveFollowRefreshEvent;
import unnamed.ToastUtils;

/**
 * Sends a red envelope into the room ("envelopes_info" names the room): a total of coins split
 * into a number of shares. The server takes the coins; on success the room is told
 * ("send_envelopes_success").
 */
public class SendRedEnvelopesDialog extends LiveDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RedEnvelopesEntity envelopes = getArguments().getParcelable("envelopes_info");
        LinearLayout layout = column();
        final EditText moneyEdit = number("红包金币");
        final EditText numEdit = number("红包个数");
        TextView send = new TextView(getContext());
        send.setText("发红包");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyEdit.getText().toString();
                String num = numEdit.getText().toString();
                // Only emptiness is checked here; a value such as "0" goes to the server, which
                // accepts or rejects it.
                if (money.isEmpty() || num.isEmpty()) {
                    ToastUtils.showToast("请输入金币和个数");
                    return;
                }
                // Money and count are sent as the typed strings, not parsed numbers.
                LiveApi.getInstance().sendRoomEnvelopes(envelopes.getRoom_id(), money, num, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String envelopesId) {
                        EventBus.getDefault().post(new LiveFollowRefreshEvent("send_envelopes_success", envelopesId));
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
        layout.addView(moneyEdit);
        layout.addView(numEdit);
        layout.addView(send);
        return layout;
    }

    /**
     * TYPE_CLASS_NUMBER alone brings a digit keyboard without sign or decimal point, so only whole
     * non-negative numbers can be typed.
     */
    private EditText number(String hint) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return edit;
    }
}
