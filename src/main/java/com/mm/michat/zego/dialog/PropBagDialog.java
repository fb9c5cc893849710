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

import org.greenrobot.eventbus.EventBus;

import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveFollowRefreshEvent;
import unnamed.ToastUtils;

/**
 * The user's prop bag in this room, from the server: one row per prop (name and count); tapping a
 * prop asks the room to show it ("open_fans_prop_bag"). The arguments keep the room's key names:
 * "gif_img" holds the anchor id, "gif_type" the room id.
 */
public class PropBagDialog extends DialogFragment {
    private LinearLayout rows;

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText("道具背包");
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        layout.addView(title);
        layout.addView(rows);
        LiveApi.getInstance().getPropBag(bundle.getString("gif_img"), bundle.getString("gif_type"), new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result) {
                if (isAdded()) showProps(result);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
        return layout;
    }

    private void showProps(JsonArray props) {
        rows.removeAllViews();
        for (JsonElement element : props) {
            final JsonObject prop = element.getAsJsonObject();
            TextView text = new TextView(getContext());
            text.setText(prop.get("name").getAsString() + " x" + prop.get("count").getAsInt());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new LiveFollowRefreshEvent("open_fans_prop_bag", prop.get("name").getAsString(),
                            prop.get("count").getAsInt(), prop.get("describe").getAsString()));
                }
            });
            rows.addView(text);
        }
        if (props.size() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("背包空空如也");
            rows.addView(empty);
        }
    }
}
