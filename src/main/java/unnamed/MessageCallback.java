package unnamed;

import com.mm.michat.liveroom.model.ChatEntity;

/**
 * Result of sending a room chat entity.
 */
public interface MessageCallback {
    void onSuccess(ChatEntity msg);

    void onError(String module, int errCode, String errMsg);
}
