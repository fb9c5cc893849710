/*
 * Builds a bottom panel listing room members, which it fetches once when the dialog is created. On
 * a tap it closes itself and posts the chosen member on the default EventBus. The members list and
 * the adapter's strings are filled together in the same order, so a list position indexes both.
 * Subclasses can replace the heading and the row text by overriding title and rowText, which the
 * fetch callback calls.
 */
package com.mm.michat.liveroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntityReqParam;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomPanelDialog;
import unnamed.ChatMessageManager;
import unnamed.HttpCallback;
import unnamed.LiveApi;
import unnamed.LiveFollowRefreshEvent;
import unnamed.ToastUtils;

/**
 * The room's online audience as the server lists it (total in the title). A tap on a member asks
 * the room to open that member's card ("check_other_info").
 */
public class OnlineMemberListDialog extends BottomPanelDialog {
    /**
     * Supplies the anchor and the room id for the fetch.
     */
    private final LiveListInfo roomInfo;
    /**
     * The count shown in the title, used exactly as given. Null means the number of rows loaded is
     * shown instead.
     */
    private final String total;
    private final List<LiveOnlineMemberEntity> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView titleText;

    public OnlineMemberListDialog(Context context, int themeResId, LiveListInfo roomInfo, String total) {
        super(context, themeResId);
        this.roomInfo = roomInfo;
        this.total = total;
    }

    /** The title over the list. */
    protected String title(int count) {
        // For example, total null with 3 rows loaded gives "在线观众(3)". Total "120" gives
        // "在线观众(120)" no matter how many rows were loaded.
        return "在线观众(" + (total == null ? String.valueOf(count) : total) + ")";
    }

    /** The text of the member at position. */
    protected String rowText(int position, LiveOnlineMemberEntity member) {
        // Falls back to the user number when the nickname is null or empty.
        String name = member.getNickName() == null || member.getNickName().isEmpty() ? member.getUsernum() : member.getNickName();
        // Only the exact string "1" adds the tag. Null or any other value shows the bare name.
        return "1".equals(member.getIs_housekeeper()) ? name + " [管理]" : name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = panel();
        // The title shows count 0 until the fetch answers.
        titleText = addTitle(content, title(0));
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The event carries the member entity itself, not the row text shown.
                EventBus.getDefault().post(new LiveFollowRefreshEvent("check_other_info", members.get(position)));
            }
        });
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setPanel(content, halfScreen());
        // The fetch starts only after the adapter and the title view exist, because the callback
        // writes both.
        loadMembers();
    }

    private void loadMembers() {
        LiveApi.getInstance().getOnlineTopMemberList(new ChatMessageManager.RoomData(), "2", roomInfo.anchor, roomInfo.room_id,
                new HttpCallback<LiveOnlineMemberEntityReqParam>() {
                    @Override
                    public void onSuccess(LiveOnlineMemberEntityReqParam data) {
                        // Both lists are cleared together, so a repeated answer replaces rows
                        // instead of appending duplicates, and positions stay aligned.
                        members.clear();
                        adapter.clear();
                        // A null list leaves the panel empty, with 0 in the title when total is
                        // null.
                        if (data.alldataList != null) {
                            members.addAll(data.alldataList);
                        }
                        for (int i = 0; i < members.size(); i++) {
                            adapter.add(rowText(i, members.get(i)));
                        }
                        titleText.setText(title(members.size()));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the earlier rows stay as they were, and only the server's
                        // message is shown.
                        ToastUtils.showToast(msg);
                    }
                });
    }
}
