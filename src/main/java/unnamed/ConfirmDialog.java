package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * A notice with a title and a message: either two buttons whose choice goes to OnConfirmListener,
 * or one button that hands the dialog to DialogClickListener (then it cannot be cancelled).
 */
public class ConfirmDialog extends ChoiceDialog<ConfirmDialog> {
    private OnConfirmListener confirmListener;
    private DialogClickListener clickListener;

    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }

    /** The two-button form: the choice goes to the listener with the dialog. */
    public interface OnConfirmListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public ConfirmDialog(Context context, int style, String message, OnConfirmListener listener) {
        super(context, style, message);
        confirmListener = listener;
    }

    public ConfirmDialog(Context context, int style, String message, DialogClickListener listener) {
        super(context, style, message);
        clickListener = listener;
        setSingleButton(true);
        setCancelable(false);
    }

    @Override
    protected void onChoice(boolean confirm) {
        if (clickListener != null) {
            clickListener.onClick(this);
        } else {
            confirmListener.onClick(this, confirm);
        }
    }
}
