package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog built in code that rises from the bottom at full width: a white column, often under a centred title. */
public class BottomPanelDialog extends Dialog {

    public BottomPanelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LinearLayout panel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        return panel;
    }

    protected TextView addTitle(LinearLayout panel, String text) {
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        title.setText(text);
        panel.addView(title);
        return title;
    }

    /** Shows panel at the bottom, full width; height: WRAP_CONTENT or pixels. */
    protected void setPanel(View panel, int height) {
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    protected int halfScreen() {
        return getContext().getResources().getDisplayMetrics().heightPixels / 2;
    }
}
