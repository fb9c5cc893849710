package unnamed;

import android.content.Context;

/**
 * Where a banner tap goes: which 1 opens the from-user's profile, which 2 the to-user's. An item
 * without that user opens its jump link instead.
 */
public class BannerNavigator {

    public static void navigate(Context context, BannerData.BannerItem item, int which) {
        if (item == null) {
            return;
        }
        BannerData.UserPair pair = item.getUserPair();
        BannerData.BannerUser user = pair == null ? null : (which == 1 ? pair.getFromUser() : pair.getToUser());
        if (user != null && !StringUtils.isEmpty(user.getUserid())) {
            LiveRoomNavigator.openProfile(context, user.getUserid());
        } else {
            SchemeRouter.open(item.getJump_url(), context);
        }
    }
}
