package unnamed;

import android.app.Dialog;
import android.content.Context;

/** Offers a viewer leaving the room to follow the anchor first: the title, then the anchor's name. */
public class ExitRoomDialog extends ChoiceDialog<ExitRoomDialog> {
    private final DialogClickListener listener;

    public interface DialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public ExitRoomDialog(Context context, int style, String title, String name, String avatarUrl, DialogClickListener listener) {
        super(context, style, title);
        this.listener = listener;
        setNoticeText(name);
    }

    public ExitRoomDialog setCancelableOnTouch(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    protected void onChoice(boolean confirm) {
        listener.onClick(this, confirm);
    }
}
