/*
 * Builds a dialog pinned to the bottom of the screen, with a vertical list of tappable text items
 * above a fixed cancel item. builder() must run first, because it creates the dialog and the items
 * layout that every setter, addSheetItem and show use. Calling any of them earlier throws a
 * NullPointerException on the null dialog or layout. Each added item gets the next index, counting
 * from 1. A tap dismisses the dialog and then passes that index to the item's listener.
 */
package com.mm.framework.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A sheet of choices at the bottom of the screen with a cancel item; items are numbered from 1. */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private int textColor = Color.BLACK;
    /**
     * Number of items added so far; the pre-increment in addSheetItem makes it also the index of
     * the last item added.
     */
    private int itemCount;

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), BLAK("#000000");

        /**
         * Hex string parsed with Color.parseColor each time an item of this colour is added.
         */
        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel item only dismisses the dialog; no listener hears about it.
                dialog.dismiss();
            }
        });
        layout.addView(itemsLayout);
        layout.addView(cancel);
        dialog = new Dialog(context);
        // Android requires requestWindowFeature before setContentView, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window can be null before the dialog is attached, hence the check; BOTTOM
            // anchors the sheet to the screen edge.
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Colour of the items added after this call. */
    public ActionSheetDialog setTextColor(int color) {
        textColor = color;
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Captured as a final local so each click reports its own index, e.g. the third
        // addSheetItem call always reports 3.
        final int which = ++itemCount;
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // BLAK ignores its own hex and uses the current textColor (black by default), so
        // setTextColor only recolours BLAK items; Blue and Red always use their fixed hex.
        item.setTextColor(color == SheetItemColor.BLAK ? textColor : Color.parseColor(color.color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap closes the sheet, even when the listener is null.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
