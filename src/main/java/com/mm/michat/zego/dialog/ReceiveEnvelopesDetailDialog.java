/*
 * Shows a red envelope's receivers: the column built here is itself the dialog's view, and the
 * server's answer, through whileAdded, goes to showDetail. showDetail clears the column and writes
 * a header line, then one line per receiver in the server's order.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.LiveApi;

/**
 * Who got how much of a red envelope ("room_id", "envelopes_id"), from the server: the sender and
 * total first, then one row per receiver.
 */
public class ReceiveEnvelopesDetailDialog extends LiveDialogFragment {
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        rows = column();
        LiveApi.getInstance().getEnvelopesDetail(bundle.getString("room_id"), bundle.getString("envelopes_id"), whileAdded(new Shower<JsonObject>() {
            @Override
            public void show(JsonObject detail) {
                showDetail(detail);
            }
        }));
        return rows;
    }

    private void showDetail(JsonObject detail) {
        rows.removeAllViews();
        // With nickname A, money 100 and num 5 the header reads "A的红包 100金币/5个".
        addText(rows, detail.get("nickname").getAsString() + "的红包 " + detail.get("money").getAsInt() + "金币/" + detail.get("num").getAsInt() + "个");
        // An empty "receivers" array leaves only the header.
        for (JsonElement element : detail.getAsJsonArray("receivers")) {
            JsonObject receiver = element.getAsJsonObject();
            addText(rows, receiver.get("nickname").getAsString() + "  " + receiver.get("money").getAsInt() + "金币");
        }
    }
}
