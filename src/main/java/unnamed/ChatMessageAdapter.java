/*
 * Renders each room chat entry as one white TextView whose text lineOf builds from coloured spans.
 * The constructor hands the adapter's list and the adapter itself to the ChatMessageManager
 * singleton. Lines that the manager adds, trims or clears on the main thread therefore land in
 * this list and fire this adapter's notifications. The manager keeps only the last attached pair,
 * so a newer adapter takes over all later lines.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.michat.liveroom.model.ChatEntity;

import java.util.ArrayList;

/**
 * The room's chat lines: "Lv.N nickname: text" for chat, the gift and count for gifts, the target's
 * name and the action for moderation lines, the text alone for notices. It shows the list that
 * ChatMessageManager adds to.
 */
public class ChatMessageAdapter extends ItemAdapter<ChatEntity> {
    private final Context context;

    public ChatMessageAdapter(Context context, ArrayList<ChatEntity> data) {
        super(data);
        this.context = context;
        // Runs after super(data) so that getData() returns the list this adapter shows.
        ChatMessageManager.getInstance().attach(getData(), this);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        // Views are built in code with no layout file; WRAP_CONTENT lets each line size to its own
        // text.
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4dp on every side, converted to pixels for the screen density.
        int padding = DensityUtil.dp2px(context, 4);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void bindItem(View itemView, ChatEntity entity) {
        ((TextView) itemView).setText(lineOf(entity));
    }

    /** The text of one chat line. */
    public static CharSequence lineOf(ChatEntity entity) {
        SpannableStringBuilder line = new SpannableStringBuilder();
        int type = entity.getType();
        // Type 0 is a platform notice: only the content, all in yellow, with no level or name.
        if (type == 0) {
            append(line, entity.getMsgContent(), "#ffce21");
            return line;
        }
        if (!TextUtils.isEmpty(entity.getUser_level())) {
            append(line, "Lv." + entity.getUser_level() + " ", "#ff7a21");
        }
        // Falls back to the user number when the nickname is empty.
        String name = TextUtils.isEmpty(entity.getNickname()) ? entity.getUsernum() : entity.getNickname();
        // Moderation lines show the target's name (pointnickname) rather than the sender, with no
        // colon between name and text.
        if (type == 4100 || type == 4101 || type == 4104 || type == 4107 || type == 4108) {
            append(line, entity.getPointnickname(), "#ffce21");
            append(line, entity.getMsgContent(), "#ffffff");
        } else if ((type == 200 || type == 4103) && entity.getGiftdata() != null) {
            ChatEntity.GiftdataBean gift = entity.getGiftdata();
            append(line, name, "#ffce21");
            append(line, " 送出 " + gift.getCount() + "个" + gift.getName(), "#ffffff");
        } else if (type == 100) {
            append(line, name, "#ffce21");
            append(line, " " + (TextUtils.isEmpty(entity.getMounts_name()) ? "" : entity.getMounts_name() + " ")
                    + entity.getMsgContent(), "#ffffff");
        } else {
            // Plain chat, e.g. level "5", nickname "Amy", content "hi" gives "Lv.5 Amy: hi", with
            // "Lv.5 " orange, "Amy: " yellow and "hi" white.
            append(line, name + ": ", "#ffce21");
            append(line, entity.getMsgContent(), "#ffffff");
        }
        return line;
    }

    private static void append(SpannableStringBuilder line, String text, String color) {
        // A null part adds neither text nor span, so missing fields just shorten the line.
        if (text == null) {
            return;
        }
        int start = line.length();
        line.append(text);
        // The span covers only this piece; EXCLUSIVE_EXCLUSIVE keeps text appended later from
        // taking its colour.
        line.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, line.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
