package unnamed;

import com.mm.michat.liveroom.model.ChatEntity;

/** A member entered the room: their entity (name, level, medals). */
public class ChatEntityEvent {
    private final ChatEntity chatEntity;

    public ChatEntityEvent(ChatEntity chatEntity) {
        this.chatEntity = chatEntity;
    }

    public ChatEntity getChatEntity() {
        return chatEntity;
    }
}
