package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The users the signed-in user opened a private chat with from the room, newest first. */
public class PrivateChatUtil {
    private static final List<String> openedChats = new ArrayList<>();

    public static synchronized void markChatOpened(String userid) {
        if (StringUtils.isEmpty(userid)) {
            return;
        }
        openedChats.remove(userid);
        openedChats.add(0, userid);
    }

    public static synchronized List<String> getOpenedChats() {
        return new ArrayList<>(openedChats);
    }
}
