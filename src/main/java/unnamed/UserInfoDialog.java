/*
 * Builds a bottom panel of chat rows. For a viewer, the anchor from liveInfo comes first with its
 * known nickname. Then come the chats PrivateChatUtil lists as opened, skipping the anchor so it
 * appears once; a host sees every opened chat. Each row shows a name and an unread count and
 * fetches a nickname from the server when none is known. A tap dismisses the panel and opens the
 * private chat dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.List;

/**
 * The room's private-message inbox: a viewer's chat with the anchor, then the users a private
 * chat was opened with, each with its unread count; a tap opens that chat.
 */
public class UserInfoDialog extends BottomPanelDialog {
    private final boolean isHost;
    private final LiveListInfo liveInfo;
    private final Context context;

    private UserInfoDialog(Context context, int themeResId, boolean isHost, LiveListInfo liveInfo) {
        super(context, themeResId);
        this.context = context;
        this.isHost = isHost;
        this.liveInfo = liveInfo;
    }

    public static UserInfoDialog createDialog(Context context, int themeResId, boolean isHost, LiveListInfo liveInfo) {
        return new UserInfoDialog(context, themeResId, isHost, liveInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = panel();
        addTitle(content, "私信");
        if (!isHost && liveInfo != null) {
            content.addView(row(liveInfo.anchor, liveInfo.nick_name));
        }
        List<String> chats = PrivateChatUtil.getOpenedChats();
        for (String userid : chats) {
            // For a viewer the anchor already has its row above. A host, or a viewer without room
            // info, lists every opened chat.
            if (isHost || liveInfo == null || !userid.equals(liveInfo.anchor)) {
                content.addView(row(userid, null));
            }
        }
        setPanel(content, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView row(final String userid, String nickname) {
        final TextView row = new TextView(getContext());
        row.setPadding(32, 24, 32, 24);
        // The unread count is read once, when the row is built, and is reused when the name
        // changes.
        final long unread = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userid).getUnreadMessageNum();
        // A one-element array, so the request callback can replace the name that the click handler
        // later passes on. It starts as the nickname or, when that is empty, the userid.
        final String[] name = {StringUtils.isEmpty(nickname) ? userid : nickname};
        row.setText(rowText(name[0], unread));
        if (StringUtils.isEmpty(nickname)) {
            OtherUserInfoReqParam param = new OtherUserInfoReqParam();
            param.userid = userid;
            new UserInfoRequest().getOtherUserInfo(param, new HttpCallback<OtherUserInfoReqParam>() {
                @Override
                public void onSuccess(OtherUserInfoReqParam user) {
                    // An empty server nickname falls back to usernum; on failure the row keeps the
                    // userid.
                    name[0] = StringUtils.isEmpty(user.nickname) ? user.usernum : user.nickname;
                    row.setText(rowText(name[0], unread));
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PrivateChatUtil.markChatOpened(userid);
                PrivateChatParam param = new PrivateChatParam();
                param.setUser_id(userid);
                // The chat opens with the name known at tap time, which is the userid if the
                // request has not answered yet.
                param.setNickname(name[0]);
                PrivateChatDialog.create(context, com.mm.michat.R.style.BottomDialogEx, param).show();
            }
        });
        return row;
    }

    /**
     * For example, "Ann" with 3 unread gives "Ann (3)", and with 0 unread just "Ann".
     */
    private static String rowText(String name, long unread) {
        return unread > 0 ? name + " (" + unread + ")" : name;
    }
}
