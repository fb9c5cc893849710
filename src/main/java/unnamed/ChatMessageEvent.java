package unnamed;

import com.mm.michat.chat.entity.ChatMessage;

/** A one-to-one IM message reached this user (posted on the EventBus). */
public class ChatMessageEvent {
    private final ChatMessage chatMessage;

    public ChatMessageEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }
}
