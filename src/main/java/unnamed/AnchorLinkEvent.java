package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.nio.charset.Charset;

/**
 * A PK signal from the other anchor (C2C custom message): json is its AnchorLinkMsgEntity with the
 * signal's type and the time the sender sent it (msgTime, seconds).
 */
public class AnchorLinkEvent {
    public final String json;

    public AnchorLinkEvent(String json) {
        this.json = json;
    }

    /** The PK signal a received message carries (a custom element coded {"code":type} over a PK invite), or null. */
    public static AnchorLinkEvent fromMessage(TIMMessage message) {
        if (message.getElementCount() == 0 || message.getElement(0).getType() != TIMElemType.Custom) return null;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        try {
            JsonObject entity = JsonParser.parseString(new String(elem.getData(), Charset.forName("UTF-8"))).getAsJsonObject();
            JsonObject desc = JsonParser.parseString(elem.getDesc()).getAsJsonObject();
            if (!entity.has("invite") || !entity.has("beInvite") || !desc.has("code")) return null;
            entity.add("type", desc.get("code"));
            return new AnchorLinkEvent(entity.toString());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
