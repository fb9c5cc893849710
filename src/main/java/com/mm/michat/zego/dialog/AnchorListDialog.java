/*
 * The dialog builds its rows in code: the constructor makes a vertical LinearLayout the content
 * and requests the anchor list at once, so loading starts on construction, not on show. A
 * successful reply replaces the rows with one tappable row per anchor. A tap calls invite, which
 * asks the server, stores the returned PK times in RoomFragment's static pkParam, sends the IM
 * invite and swaps the rows for a waiting line. The dialog is registered with EventBus only
 * between onStart and onStop.
 */
package com.mm.michat.zego.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.zego.fragment.RoomFragment;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnchorLinkFinishEvent;
import unnamed.HttpCallback;
import unnamed.LinkCallback;
import unnamed.LiveApi;
import unnamed.LiveChatSender;
import unnamed.PkCheckTimerEvent;
import unnamed.ToastUtils;

/**
 * The anchors this anchor (roomInfo's) can invite to a PK, from the server. Choosing one asks
 * the server for the PK (its id and times), sends the invite (signal 0) to that anchor over IM and
 * waits for the answer, which closes the list.
 */
public class AnchorListDialog extends Dialog {
    private final LiveListInfo roomInfo;
    private final LinearLayout rows;

    public AnchorListDialog(Context context, int style, LiveListInfo roomInfo) {
        super(context, style);
        this.roomInfo = roomInfo;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
        // roomInfo.anchor identifies the inviting anchor; on failure only a toast shows and the
        // rows stay empty.
        LiveApi.getInstance().getPkAnchorList(roomInfo.anchor, new HttpCallback<JsonArray>() {
            @Override
            public void onSuccess(JsonArray anchors) {
                showAnchors(anchors);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void showAnchors(JsonArray anchors) {
        // Clearing first lets a later result replace the rows instead of appending to them.
        rows.removeAllViews();
        for (JsonElement element : anchors) {
            // Each element must be an object with "nickname" and "userid"; a missing key makes get
            // return null and the getAsString call then throws.
            final JsonObject anchor = element.getAsJsonObject();
            TextView row = new TextView(getContext());
            row.setText(anchor.get("nickname").getAsString() + "  邀请PK");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invite(anchor.get("userid").getAsString());
                }
            });
            rows.addView(row);
        }
        // Checked after the loop, so an empty array shows a single placeholder row instead of a
        // blank dialog.
        if (anchors.size() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无可邀请的主播");
            rows.addView(empty);
        }
    }

    private void invite(String anchorId) {
        LiveApi.getInstance().inviteLinkPk(roomInfo.anchor, anchorId, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject invite) {
                // The server reply is mapped onto AnchorLinkMsgEntity, and its PK, punishment and
                // time-out values go into the shared pkParam before the invite goes out.
                AnchorLinkMsgEntity entity = new Gson().fromJson(invite, AnchorLinkMsgEntity.class);
                RoomFragment.pkParam.setPkTime(entity.getPkTime());
                RoomFragment.pkParam.setPkPuniTime(entity.getPkPuniTime());
                RoomFragment.pkParam.setTimeOut(entity.getTimeOut());
                // Signal 0 is the invite; only a delivered message posts PkCheckTimerEvent, and a
                // failed send only shows a toast.
                LiveChatSender.getInstance().sendAnchorLinkMessage(entity, 0, new LinkCallback() {
                    @Override
                    public void onSuccess(ChatMessage data) {
                        EventBus.getDefault().post(new PkCheckTimerEvent());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                });
                // Runs as soon as the send has started, without waiting for its result, so the
                // waiting line shows even if the send later fails.
                rows.removeAllViews();
                TextView waiting = new TextView(getContext());
                waiting.setText("等待对方接受邀请...");
                rows.addView(waiting);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the dialog is started, so an answer that arrives while it is
        // stopped does not dismiss it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The invite was answered (or the PK ended): the list has done its job. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AnchorLinkFinishEvent event) {
        dismiss();
    }
}
