package unnamed;

import android.text.Editable;
import android.widget.EditText;

/** Input helpers of the emoticon panel. */
public class EmoticonInputUtils {

    /** The delete key: removes the selection, or the one character (or surrogate pair) before the cursor. */
    public static void delete(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
