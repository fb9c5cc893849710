package unnamed;

import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.entity.CustomMessage;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/** Wraps an IM message in the app's message type: custom when its first element is custom, text otherwise. */
public class MessageConverter {

    /** localTime: the history passes 0, as the message keeps its own time. */
    public static ChatMessage convert(TIMMessage message, long localTime) {
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
            return new CustomMessage(message);
        }
        return new TextMessage(message);
    }
}
