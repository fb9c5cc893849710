package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.mm.michat.app.MiChatApplication;

/** Opens the app's links: "in://power?type=..." the app's permission settings, web links in the browser. */
public class SchemeRouter {

    public static void open(String uri, Context context) {
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        Intent intent;
        if (uri.startsWith("in://power")) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens uri from the route params (the activity in front): "in://bindmobile" asks for phone binding, others open. */
    public static void route(String uri, Object params) {
        if (uri != null && uri.startsWith("in://bindmobile")) {
            LoginHelper.toBindPhone(params instanceof Activity ? (Activity) params : null);
        } else {
            open(uri, params instanceof Context ? (Context) params : MiChatApplication.getContext());
        }
    }
}
