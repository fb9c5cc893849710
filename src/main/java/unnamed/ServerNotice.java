package unnamed;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.zego.bean.BullectChatBean;
import com.mm.michat.zego.bean.WarnMsgBean;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

/**
 * A notice the server pushes over IM: a custom element whose JSON data holds the notice's fields and
 * its "type", named after the event that the room handles it by.
 */
public class ServerNotice {

    /** Posts the event of a server notice; any other message is left alone. */
    public static void post(TIMMessage message) {
        if (message.getElementCount() == 0 || message.getElement(0).getType() != TIMElemType.Custom) return;
        String json = new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8);
        try {
            JsonObject notice = JsonParser.parseString(json).getAsJsonObject();
            Object event = notice.has("type") ? eventOf(notice.get("type").getAsString(), json) : null;
            if (event != null) EventBus.getDefault().post(event);
        } catch (RuntimeException e) {
            AppLogger.warn("custom message not read: " + e.getMessage());
        }
    }

    private static Object eventOf(String type, String json) {
        switch (type) {
            case "live_force_offline":
                return new LiveForceOfflineEvent(json);
            case "host_exception_offline":
                return new HostExceptionOfflineEvent(json);
            case "warn_msg":
                return new WarnMsgEvent(JsonHelper.fromJson(json, WarnMsgBean.class));
            case "bullet_chat":
                return new BulletChatEvent(JsonHelper.fromJson(json, BullectChatBean.class));
            case "chat_entity":
                return new ChatEntityEvent(JsonHelper.fromJson(json, ChatEntity.class));
            default:
                return null;
        }
    }
}
