/*
 * Shows toasts on the application context, so callers need no Activity. show, showShort and
 * showToast all use the short length; showLong uses the long one.
 */
package unnamed;

import android.widget.Toast;

import com.mm.michat.app.MiChatApplication;

/**
 * Short and long toasts on the application context.
 */
public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(MiChatApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showLong(String text) {
        Toast.makeText(MiChatApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
