package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Room text checks: banned words are masked with '*', and text carrying banned words or contact
 * details (a run of 6+ digits, WeChat/QQ ids) is illegal. Masked texts are cached until clean().
 */
public class DanmakuTextHelper {
    private static final DanmakuTextHelper instance = new DanmakuTextHelper();
    private static final String[] BANNED_WORDS = {"微信", "加微", "vx", "qq", "QQ", "裸聊", "约炮", "赌博"};
    private static final Pattern CONTACT = Pattern.compile("\\d{6,}");

    private final Map<String, String> filtered = new HashMap<>();

    public static DanmakuTextHelper getInstance() {
        return instance;
    }

    /** content with every banned word masked; original is the text the cache keys on. */
    public String filterContent(String original, String content) {
        if (content == null) {
            return null;
        }
        String cached = filtered.get(original);
        if (cached != null && original.equals(content)) {
            return cached;
        }
        String result = content;
        for (String word : BANNED_WORDS) {
            result = result.replace(word, stars(word.length()));
        }
        filtered.put(original, result);
        return result;
    }

    public boolean containsIllegal(String content) {
        if (content == null) {
            return false;
        }
        if (CONTACT.matcher(content).find()) {
            return true;
        }
        for (String word : BANNED_WORDS) {
            if (content.contains(word)) {
                return true;
            }
        }
        return false;
    }

    public void clean() {
        filtered.clear();
    }

    private static String stars(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
