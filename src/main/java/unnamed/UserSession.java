package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.michat.app.MiChatApplication;

/**
 * The signed-in user's account, kept in the "user_session" preferences that login fills.
 */
public class UserSession {
    private static final String PREFS = "user_session";

    private static SharedPreferences prefs() {
        return MiChatApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the account after login, with the user's sex ("1" man, "2" woman). */
    public static void save(String userid, String usernum, String nickname, String level, String headpho, String sex) {
        prefs().edit().putString("userid", userid).putString("usernum", usernum).putString("nickname", nickname)
                .putString("level", level).putString("headpho", headpho).putString("sex", sex).apply();
    }

    public static String getUserid() {
        return prefs().getString("userid", "");
    }

    /** The user's number (account name). */
    public static String getUserName() {
        return prefs().getString("usernum", "");
    }

    public static String getNickname() {
        return prefs().getString("nickname", "");
    }

    public static String getLevel() {
        return prefs().getString("level", "0");
    }

    /** The user's head picture, sent with each room chat line. */
    public static String getAvatarUrl() {
        return prefs().getString("headpho", "");
    }

    /** "1" when the anchor keeps the last cover for the next live. */
    public static String getKeepCoverFlag() {
        return prefs().getString("keep_cover", "0");
    }

    /** "1" man, "2" woman. */
    public static String getSex() {
        return prefs().getString("sex", "1");
    }

    /** Whether the account holds a VIP badge ("vip" "Y"). */
    public static boolean isVip() {
        return "Y".equals(prefs().getString("vip", "N"));
    }

    /** Whether the room's quick-hi tip was shown to this user. */
    public static boolean hasShownQuickHiTip() {
        return prefs().getBoolean("quick_hi_tip_shown", false);
    }

    public static void markQuickHiTipShown() {
        prefs().edit().putBoolean("quick_hi_tip_shown", true).apply();
    }
}
