package unnamed;

import com.mm.michat.zego.bean.BullectChatBean;

/** A bullet message to run across the room's bullet bar. */
public class BulletChatEvent {
    private final BullectChatBean bulletChat;

    public BulletChatEvent(BullectChatBean bulletChat) {
        this.bulletChat = bulletChat;
    }

    public BullectChatBean getBulletChat() {
        return bulletChat;
    }
}
