package unnamed;

import android.app.Dialog;
import android.content.Context;

/** Asks a room manager to confirm an action on a member (mute, remove). */
public class ConfirmActionDialog extends ChoiceDialog<ConfirmActionDialog> {
    private final DialogClickListener listener;

    public interface DialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public ConfirmActionDialog(Context context, int style, String message, DialogClickListener listener) {
        super(context, style, message);
        this.listener = listener;
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, confirm);
    }
}
