package unnamed;

import android.widget.EditText;

/** Told of each text change of the chat input, to restyle the emoticons it holds. */
public interface EmoticonTextWatcher {
    void handleTextChanged(EditText editText, CharSequence text, int start, int before, int count);
}
