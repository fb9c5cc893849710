package unnamed;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

/**
 * Enlarges the emoji of the panel that were just typed or inserted, so they stand out from the
 * text around them.
 */
public class DefaultEmoticonTextWatcher implements EmoticonTextWatcher {

    @Override
    public void handleTextChanged(EditText editText, CharSequence text, int start, int before, int count) {
        Editable editable = editText.getText();
        int end = Math.min(start + count, editable.length());
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(editable, i);
            int next = i + Character.charCount(codePoint);
            if (EmoticonsFactory.isEmoji(codePoint)
                    && editable.getSpans(i, next, RelativeSizeSpan.class).length == 0) {
                editable.setSpan(new RelativeSizeSpan(1.2f), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }
}
