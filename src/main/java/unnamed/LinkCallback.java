package unnamed;

import com.mm.michat.chat.entity.ChatMessage;

/**
 * Result of a one-to-one IM message sent for link mic or PK.
 */
public interface LinkCallback {
    void onSuccess(ChatMessage data);

    void onFail(int code, String msg);
}
