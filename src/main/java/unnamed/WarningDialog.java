/*
 * Sets up a single-button ChoiceDialog on a white title area. The caller sets its texts and
 * colours through chained setters that return the dialog, and the only button passes the dialog to
 * the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A violation warning styled by the server: title, description and one button, each with its own
 * colour. The button hands the dialog to the listener.
 */
public class WarningDialog extends ChoiceDialog<WarningDialog> {
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public WarningDialog(Context context, int style, OnClickListener listener) {
        // The title starts empty and is filled later through setTitleText.
        super(context, style, "");
        this.listener = listener;
        setSingleButton(true);
        ((View) titleView.getParent()).setBackgroundColor(Color.WHITE);
        confirmButton.setPadding(24, 16, 24, 16);
    }

    @Override
    protected void onChoice(boolean confirm) {
        // Always reports true as confirm, whatever choice ChoiceDialog passes in.
        listener.onClick(this, true);
    }

    public WarningDialog setTitleText(String text) {
        return setTitle(text);
    }

    public WarningDialog setTitleTextColor(String color) {
        return setColor(titleView, color);
    }

    public WarningDialog setDescribe(String text) {
        return setMessage(text);
    }

    public WarningDialog setDescribeColor(String color) {
        return setColor(messageView, color);
    }

    public WarningDialog setButtonText(String text) {
        return setConfirmText(text);
    }

    public WarningDialog setButtonTextColor(String color) {
        return setColor(confirmButton, color);
    }

    public WarningDialog setButtonBackgroundColor(String color) {
        // A null or empty colour leaves the current one. A non-empty string must be one
        // Color.parseColor accepts, such as "#FF0000", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(color)) {
            confirmButton.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }

    private WarningDialog setColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
        return this;
    }
}
