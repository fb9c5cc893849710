package unnamed;

import android.content.Context;

import com.mm.michat.chat.ui.keyboard.data.PageSetEntity;

import java.util.ArrayList;
import java.util.List;

/** Builds the emoticon panel's page sets: the emoji set, 20 emoji and a delete key per page. */
public class EmoticonsFactory {

    private static final int FIRST_EMOJI = 0x1F600;
    private static final int LAST_EMOJI = 0x1F64F;

    public static EmoticonsAdapter createAdapter(Context context, EmoticonClickListener listener) {
        List<Object> emoji = new ArrayList<>();
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            emoji.add(new EmojiItem(new String(Character.toChars(codePoint))));
        }
        ArrayList<PageSetEntity> pageSets = new ArrayList<>();
        pageSets.add(new PageSetEntity(new String(Character.toChars(FIRST_EMOJI)), emoji, 20));
        return new EmoticonsAdapter(context, pageSets, listener);
    }

    /** Whether the code point is one of the panel's emoji. */
    public static boolean isEmoji(int codePoint) {
        return codePoint >= FIRST_EMOJI && codePoint <= LAST_EMOJI;
    }
}
