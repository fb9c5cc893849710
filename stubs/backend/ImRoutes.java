// Stand-in for the app's own server: the status reports of one-to-one IM messages (see BackendServer).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class ImRoutes {

    static void register(final BackendServer s) {
        // Each report (msgid, sender, success, code, desc, summary and a paid message's price) is kept in
        // "im_message_reports"; the answer is the number of reports kept for that message.
        s.route("/im/message/report", params -> {
            if (BackendServer.param(params, "msgid").isEmpty()) throw new ApiError(-1, "参数错误");
            if (!s.state.has("im_message_reports")) s.state.add("im_message_reports", new JsonArray());
            JsonArray reports = s.state.getAsJsonArray("im_message_reports");
            JsonObject report = new JsonObject();
            for (Map.Entry<String, String> param : params.entrySet()) report.addProperty(param.getKey(), param.getValue());
            reports.add(report);
            int count = 0;
            for (int i = 0; i < reports.size(); i++) {
                if (params.get("msgid").equals(BackendServer.text(reports.get(i).getAsJsonObject(), "msgid"))) count++;
            }
            return new JsonPrimitive(count);
        });
    }
}
