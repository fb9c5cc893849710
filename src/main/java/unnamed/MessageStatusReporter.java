/*
 * Turns one message's send result into form fields and posts them to /im/message/report. The
 * answer is ignored, and only a failure is written to the log file.
 */
package unnamed;

import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.model.MsgPay;

import java.util.HashMap;
import java.util.Map;

/** Reports to the server how each one-to-one message went (and, for a paid message sent, its price). */
public class MessageStatusReporter {
    private static final String TAG = "MessageStatusReporter";
    private static final MessageStatusReporter instance = new MessageStatusReporter();

    public static MessageStatusReporter getInstance() {
        return instance;
    }

    public void report(ChatMessage message, boolean success, int code, String desc, MsgPay payInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("msgid", message.getMsgId());
        params.put("sender", message.getSender());
        // success is sent as "1" or "0", and code as its decimal text, so true with code 0 sends
        // "1" and "0".
        params.put("success", success ? "1" : "0");
        params.put("code", String.valueOf(code));
        params.put("desc", desc);
        params.put("summary", message.getDesc());
        // The price key is sent only when pay information is given.
        if (payInfo != null) params.put("price", payInfo.price);
        HttpHelper.post("/im/message/report", params, String.class, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(int code, String msg) {
                FileLogger.writeLogToFile(TAG, "report failed " + code + " " + msg);
            }
        });
    }
}
