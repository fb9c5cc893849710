package com.mm.michat.zego.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import unnamed.LiveApi;
import unnamed.LiveFollowRefreshEvent;

/**
 * The user's prop bag in this room, from the server: one row per prop (name and count); tapping a
 * prop asks the room to show it ("open_fans_prop_bag"). The arguments keep the room's key names:
 * "gif_img" holds the anchor id, "gif_type" the room id.
 */
public class PropBagDialog extends LiveDialogFragment {
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        LinearLayout layout = column();
        addText(layout, "道具背包");
        rows = column();
        layout.addView(rows);
        LiveApi.getInstance().getPropBag(bundle.getString("gif_img"), bundle.getString("gif_type"), whileAdded(new Shower<JsonArray>() {
            @Override
            public void show(JsonArray result) {
                showProps(result);
            }
        }));
        return layout;
    }

    private void showProps(JsonArray props) {
        rows.removeAllViews();
        for (JsonElement element : props) {
            final JsonObject prop = element.getAsJsonObject();
            addText(rows, prop.get("name").getAsString() + " x" + prop.get("count").getAsInt()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new LiveFollowRefreshEvent("open_fans_prop_bag", prop.get("name").getAsString(),
                            prop.get("count").getAsInt(), prop.get("describe").getAsString()));
                }
            });
        }
        if (props.size() == 0) addText(rows, "背包空空如也");
    }
}
