package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.ToastUtils;

/**
 * Who got how much of a red envelope ("room_id", "envelopes_id"), from the server: the sender and
 * total first, then one row per receiver.
 */
public class ReceiveEnvelopesDetailDialog extends DialogFragment {
    private LinearLayout rows;

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        LiveApi.getInstance().getEnvelopesDetail(bundle.getString("room_id"), bundle.getString("envelopes_id"), new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject detail) {
                if (isAdded()) showDetail(detail);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
        return rows;
    }

    private void showDetail(JsonObject detail) {
        rows.removeAllViews();
        addRow(detail.get("nickname").getAsString() + "的红包 " + detail.get("money").getAsInt() + "金币/" + detail.get("num").getAsInt() + "个");
        for (JsonElement element : detail.getAsJsonArray("receivers")) {
            JsonObject receiver = element.getAsJsonObject();
            addRow(receiver.get("nickname").getAsString() + "  " + receiver.get("money").getAsInt() + "金币");
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        rows.addView(row);
    }
}
