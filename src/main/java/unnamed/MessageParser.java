package unnamed;

import com.google.gson.Gson;

import org.json.JSONObject;

/** Reads the JSON that IM messages and server answers carry. */
public class MessageParser {

    /** The pre-call check answer, or null when it is not JSON. */
    public static CallBeforeCheckInfo parseBeforeCallCheck(String json) {
        try {
            return new Gson().fromJson(json, CallBeforeCheckInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The code of a custom message's description {"code":n} (1000 / 1001: the call's time is used up), -1 for any other description. */
    public static int parseCode(String desc) {
        try {
            return new JSONObject(desc).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
