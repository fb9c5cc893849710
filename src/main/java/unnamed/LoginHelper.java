package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.mm.michat.app.MiChatApplication;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * Account checks around login: which share/login apps are installed, phone binding.
 */
public class LoginHelper {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The account has no bound phone: this app has no binding screen, so the user is told to bind one. */
    public static void toBindPhone(Activity activity) {
        ToastUtils.show("请先绑定手机");
    }

    /** Whether the account may not do action (e.g. "livequickmessage"): without a signed-in account it is told to log in. */
    public static boolean shouldBlock(Context context, String action) {
        if (StringUtils.isEmpty(UserSession.getUserid())) {
            ToastUtils.show("请先登录");
            return true;
        }
        return false;
    }

    /** Whether the IM (and call) login of the signed-in user is up. */
    public static boolean isLoggedIn(Context context) {
        return MiChatApplication.isImLoginOk && !TIMManager.getInstance().getLoginUser().isEmpty();
    }

    /** Logs the signed-in user into IM again; MiChatApplication.isImLoginOk follows the answer. */
    public static void login(Context context) {
        TIMManager.getInstance().login(UserSession.getUserid(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MiChatApplication.isImLoginOk = false;
                FileLogger.writeLogToFile("LoginHelper", "IM login failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                MiChatApplication.isImLoginOk = true;
            }
        });
    }
}
