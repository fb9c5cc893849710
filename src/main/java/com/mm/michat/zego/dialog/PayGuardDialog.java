/*
 * Confirms and pays a guard purchase: the type and price from the arguments are shown, and the pay
 * button sends the anchor, product and price ids to the server. The answer's "paid" flag decides
 * the outcome: a paid order posts PayGuardSuccessEvent with the server's guard_id and the
 * "guard_days" argument, toasts and dismisses, while an unpaid one only toasts and leaves the
 * dialog open for another try. A failed request unlocks the button and shows the server's message.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mm.michat.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.PayGuardSuccessEvent;
import unnamed.ToastUtils;

/**
 * Confirms a guard purchase (type and price from the guard page) and pays it through the server.
 * Only a paid order opens the guard: then PayGuardSuccessEvent tells the room.
 */
public class PayGuardDialog extends LiveDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_guard, container, false);
        final Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.tv_open_type)).setText(bundle.getString("open_type"));
        ((TextView) view.findViewById(R.id.tv_price)).setText(bundle.getString("price"));
        // Final so both callbacks can unlock the button again.
        final View rb_pay = view.findViewById(R.id.rb_pay);
        rb_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked while the payment request runs so a double tap cannot pay twice.
                rb_pay.setEnabled(false);
                LiveApi.getInstance().payGuard(bundle.getString("anchor_id"), bundle.getString("product_id"),
                        bundle.getString("prices_id"), new HttpCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                // Unlocked before the check so an unpaid answer lets the user tap
                                // again.
                                rb_pay.setEnabled(true);
                                // The answer must carry "paid", and "guard_id" when paid; the
                                // guard days come from the arguments, not from the server.
                                if (result.get("paid").getAsBoolean()) {
                                    EventBus.getDefault().post(new PayGuardSuccessEvent(result.get("guard_id").getAsString(),
                                            bundle.getString("guard_days")));
                                    ToastUtils.showToast("开通成功");
                                    dismissAllowingStateLoss();
                                } else {
                                    ToastUtils.showToast("支付未完成");
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                rb_pay.setEnabled(true);
                                ToastUtils.showToast(msg);
                            }
                        });
            }
        });
        return view;
    }
}
