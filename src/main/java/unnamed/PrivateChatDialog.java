/*
 * Shows a bottom-panel chat with one C2C IM peer. onCreate builds the title, a scrolling text log
 * and a send bar, then loads recent messages, marks the conversation read, posts the room's
 * remaining unread count and registers a global IM listener, which onStop removes. Peer messages,
 * history and successfully sent messages are all appended through showMessage, which writes only
 * text elements as "sender：text" lines.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.liveroom.event.RefreshUnReadLivePrivateMsgEvent;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A private chat with one user from the live room: the recent messages, new ones as they arrive,
 * and an input that sends text over IM.
 */
public class PrivateChatDialog extends BottomPanelDialog {
    private final PrivateChatParam param;
    private ChatConversation conversation;
    private TextView messagesText;
    private EditText input;

    /**
     * Runs for each batch of new IM messages while registered. Only messages whose sender equals
     * the peer's user id are shown, and the conversation is marked read once for each batch that
     * had any. Returning false does not stop the batch from reaching other listeners.
     */
    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            boolean mine = false;
            for (TIMMessage msg : msgs) {
                if (param.getUser_id().equals(msg.getSender())) {
                    showMessage(msg);
                    mine = true;
                }
            }
            if (mine) {
                conversation.getConversation().setReadMessage();
            }
            return false;
        }
    };

    private PrivateChatDialog(Context context, int themeResId, PrivateChatParam param) {
        super(context, themeResId);
        this.param = param;
    }

    public static PrivateChatDialog create(Context context, int themeResId, PrivateChatParam param) {
        return new PrivateChatDialog(context, themeResId, param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = panel();
        // Falls back to the user id when the nickname is empty, by the same rule as title().
        addTitle(content, StringUtils.isEmpty(param.getNickname()) ? param.getUser_id() : param.getNickname());
        ScrollView scroll = new ScrollView(getContext());
        messagesText = new TextView(getContext());
        scroll.addView(messagesText);
        // A height of 0 with weight 1 lets the scroll area take whatever space the title and send
        // bar leave.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getContext());
        input = new EditText(getContext());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(getContext());
        send.setText("发送");
        send.setPadding(24, 24, 24, 24);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(send);
        content.addView(bar);
        setPanel(content, halfScreen());
        conversation = new ChatConversation(param.getUser_id(), TIMConversationType.C2C);
        // Asks for up to 20 messages starting from the newest (a null last message). They are
        // walked backwards so the log reads oldest first. Errors are ignored and leave the log
        // empty.
        conversation.getConversation().getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    showMessage(messages.get(i));
                }
            }
        });
        // Marking this chat read before the count is taken makes it contribute 0. For example, if
        // two other opened chats hold 3 and 0 unread, the event carries 3.
        conversation.getConversation().setReadMessage();
        EventBus.getDefault().post(new RefreshUnReadLivePrivateMsgEvent(
                RefreshUnReadLivePrivateMsgEvent.UnReadType.CHAT_MSG, unreadOfOpenedChats()));
        // Registered in onCreate and removed in onStop, so new messages reach this dialog only
        // while it is shown.
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onStop();
    }

    private void sendText() {
        final String text = input.getText().toString();
        // Empty input only shows a toast; nothing is sent.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast("发送内容不能为空");
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(new ChatMessage(msg), new HttpCallback<ChatMessage>() {
            @Override
            public void onFail(int code, String desc) {
                ToastUtils.showToast("发送失败");
            }

            @Override
            public void onSuccess(ChatMessage sent) {
                // The input is cleared only on success, so text that failed to send stays in the
                // box for a retry.
                input.setText("");
                showMessage(sent.getTimMessage());
            }
        });
    }

    private void showMessage(TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                // Own messages are labelled "我" and others carry the peer's title. Each text
                // element becomes its own line, and other element kinds are skipped.
                messagesText.append((msg.isSelf() ? "我" : title()) + "：" + ((TIMTextElem) elem).getText() + "\n");
            }
        }
    }

    /** The unread messages of the chats opened from the room, now that this one is read. */
    private static long unreadOfOpenedChats() {
        // Sums over the copy that getOpenedChats returns, so chats marked opened during the loop
        // do not affect it.
        long unread = 0;
        for (String userid : PrivateChatUtil.getOpenedChats()) {
            unread += TIMManager.getInstance().getConversation(TIMConversationType.C2C, userid).getUnreadMessageNum();
        }
        return unread;
    }

    private String title() {
        return StringUtils.isEmpty(param.getNickname()) ? param.getUser_id() : param.getNickname();
    }
}
