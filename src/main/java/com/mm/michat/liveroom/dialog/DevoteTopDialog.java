package com.mm.michat.liveroom.dialog;

import android.content.Context;

import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

/** The room's contribution list: the online members ranked by what they gave in the room. */
public class DevoteTopDialog extends OnlineMemberListDialog {

    public DevoteTopDialog(Context context, int themeResId, LiveListInfo roomInfo) {
        super(context, themeResId, roomInfo, null);
    }

    @Override
    protected String title(int count) {
        return "贡献榜";
    }

    @Override
    protected String rowText(int position, LiveOnlineMemberEntity member) {
        return (position + 1) + ". " + super.rowText(position, member);
    }
}
