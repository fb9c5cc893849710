package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Fans medals of a live room. */
public class MedalUtil {

    /** Explains what a fans medal is and how it is earned. */
    public static void showMedalHelp(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("粉丝勋章")
                .setMessage("在主播直播间送礼即可获得该主播的粉丝勋章，送礼越多勋章等级越高，勋章会显示在你的发言和进场消息中。")
                .setPositiveButton("我知道了", null)
                .show();
    }
}
