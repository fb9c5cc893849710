package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.michat.personal.model.SysParamBean;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.ToastUtils;

/**
 * The room's ranking from the server: the anchors' ranking ("show_anchor") or the contributors of
 * this room, one row per user (place, name, value), with the rank rule of the system parameters.
 */
public class RankDialog extends DialogFragment {
    private LinearLayout rows;

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        boolean showAnchor = bundle.getBoolean("show_anchor");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(showAnchor ? "主播榜" : "贡献榜");
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(rows);
        SysParamBean sysParam = bundle.getParcelable("sysParamBean");
        if (sysParam != null && sysParam.getRank_rule() != null) {
            TextView rule = new TextView(getContext());
            rule.setText(sysParam.getRank_rule());
            layout.addView(rule);
        }
        LiveApi.getInstance().getRankList(bundle.getString("anchor_id"), bundle.getString("room_id"), showAnchor, new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result) {
                if (isAdded()) showRows(result);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
        return layout;
    }

    private void showRows(JsonArray result) {
        rows.removeAllViews();
        int place = 1;
        for (JsonElement element : result) {
            JsonObject row = element.getAsJsonObject();
            TextView text = new TextView(getContext());
            text.setText(place++ + "  " + row.get("nickname").getAsString() + "  " + row.get("value").getAsString());
            rows.addView(text);
        }
        if (result.size() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无数据");
            rows.addView(empty);
        }
    }
}
