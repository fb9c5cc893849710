package unnamed;

import com.mm.michat.app.MiChatApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Room text checks: banned words are masked with '*', and text carrying banned words or contact
 * details (a run of 6+ digits, WeChat/QQ ids) is illegal. Masked texts are cached until clean().
 */
public class DanmakuTextHelper {
    private static final DanmakuTextHelper instance = new DanmakuTextHelper();
    /** The banned words, one a line in the asset banned_words.txt. */
    private static List<String> bannedWords;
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
        for (String word : bannedWords()) {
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
        for (String word : bannedWords()) {
            if (content.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> bannedWords() {
        if (bannedWords == null) {
            bannedWords = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    MiChatApplication.getContext().getAssets().open("banned_words.txt"), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.trim().length() > 0) {
                        bannedWords.add(line.trim());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bannedWords;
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
