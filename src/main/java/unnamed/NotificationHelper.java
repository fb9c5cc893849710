/*
 * Creates the app's single high-importance notification channel, CHANNEL_ID, which notifications
 * must name on Android 8.0 and later.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mm.michat.app.MiChatApplication;

/** The app's notification channel ("yonghuxiaoxi", user messages). */
public class NotificationHelper {
    public static final String CHANNEL_ID = "yonghuxiaoxi";

    public static void initChannel() {
        // Channels exist only from API 26 (O). Below that there is nothing to create, and
        // notifications need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) MiChatApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "用户消息", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
