/*
 * Shows a ranking: the "show_anchor" flag picks the title and is passed with the anchor and room
 * ids to the server. The answer, through whileAdded, fills the rows column, which sits between the
 * title and the rank rule, since the rule is added after the rows. showRows rebuilds the rows on
 * each answer.
 */
package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.michat.personal.model.SysParamBean;

import unnamed.LiveApi;

/**
 * The room's ranking from the server: the anchors' ranking ("show_anchor") or the contributors of
 * this room, one row per user (place, name, value), with the rank rule of the system parameters.
 */
public class RankDialog extends LiveDialogFragment {
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        boolean showAnchor = bundle.getBoolean("show_anchor");
        LinearLayout layout = column();
        addText(layout, showAnchor ? "主播榜" : "贡献榜");
        rows = column();
        layout.addView(rows);
        SysParamBean sysParam = bundle.getParcelable("sysParamBean");
        // The rule line is added only when both the bean and its rule are present.
        if (sysParam != null && sysParam.getRank_rule() != null) addText(layout, sysParam.getRank_rule());
        LiveApi.getInstance().getRankList(bundle.getString("anchor_id"), bundle.getString("room_id"), showAnchor, whileAdded(new Shower<JsonArray>() {
            @Override
            public void show(JsonArray result) {
                showRows(result);
            }
        }));
        return layout;
    }

    private void showRows(JsonArray result) {
        rows.removeAllViews();
        // Places count from 1 in the server's order: the third element reads "3  name  value".
        int place = 1;
        for (JsonElement element : result) {
            JsonObject row = element.getAsJsonObject();
            addText(rows, place++ + "  " + row.get("nickname").getAsString() + "  " + row.get("value").getAsString());
        }
        // An empty array shows a placeholder instead of rows.
        if (result.size() == 0) addText(rows, "暂无数据");
    }
}
