package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
public class UserInfoDialog extends Dialog {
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
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setText("私信");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        content.addView(title);
        if (!isHost && liveInfo != null) {
            content.addView(row(liveInfo.anchor, liveInfo.nick_name));
        }
        List<String> chats = PrivateChatUtil.getOpenedChats();
        for (String userid : chats) {
            if (isHost || liveInfo == null || !userid.equals(liveInfo.anchor)) {
                content.addView(row(userid, null));
            }
        }
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(final String userid, String nickname) {
        final TextView row = new TextView(getContext());
        row.setPadding(32, 24, 32, 24);
        final long unread = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userid).getUnreadMessageNum();
        final String[] name = {StringUtils.isEmpty(nickname) ? userid : nickname};
        row.setText(rowText(name[0], unread));
        if (StringUtils.isEmpty(nickname)) {
            OtherUserInfoReqParam param = new OtherUserInfoReqParam();
            param.userid = userid;
            new UserInfoRequest().getOtherUserInfo(param, new HttpCallback<OtherUserInfoReqParam>() {
                @Override
                public void onSuccess(OtherUserInfoReqParam user) {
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
                param.setNickname(name[0]);
                PrivateChatDialog.create(context, com.mm.michat.R.style.BottomDialogEx, param).show();
            }
        });
        return row;
    }

    private static String rowText(String name, long unread) {
        return unread > 0 ? name + " (" + unread + ")" : name;
    }
}
