package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;

/**
 * Opens the live screens: a live room (as anchor or audience), the anchor's profile and the
 * anchor's end-of-live summary. Screens not in the build yet are started by class name.
 */
public class LiveRoomNavigator {
    static final String LIVE_ROOM = "com.mm.michat.zego.ui.ZegoLiveActivity";
    static final String HOST_EXIT = "com.mm.michat.liveroom.ui.HostExitActivity";
    static final String PLAYBACK = "com.mm.michat.liveroom.ui.LivePlaybackActivity";
    static final String USER_PROFILE = "com.mm.michat.home.ui.activity.OtherUserInfoActivity";

    /** isAnchor: the signed-in user starts a live in its own room; otherwise the user watches info's room. */
    public static void enterLiveRoom(Context context, LiveListInfo info, boolean isAnchor) {
        LiveConstants.isAiteHidden = isAnchor;
        Intent intent = new Intent().setClassName(context, LIVE_ROOM);
        intent.putExtra("LiveListInfo", info);
        start(context, intent);
    }

    /** The replay of info's recorded live (info.type "1"); isAnchor as for enterLiveRoom. */
    public static void openPlayback(Context context, LiveListInfo info, boolean isAnchor) {
        Intent intent = new Intent().setClassName(context, PLAYBACK);
        intent.putExtra("LiveListInfo", info);
        intent.putExtra("isAnchor", isAnchor);
        start(context, intent);
    }

    public static void openProfile(Context context, String userid) {
        Intent intent = new Intent().setClassName(context, USER_PROFILE);
        intent.putExtra("userid", userid);
        start(context, intent);
    }

    /** The anchor's summary after a live of liveTime ms in roomId; exitReason is set when the live was ended by force. */
    public static void toLiveEnd(Context context, long liveTime, String income, String newFans, String roomId, String exitReason) {
        Intent intent = new Intent().setClassName(context, HOST_EXIT);
        intent.putExtra("liveTime", liveTime);
        intent.putExtra("income", income);
        intent.putExtra("newFans", newFans);
        intent.putExtra("roomId", roomId);
        intent.putExtra("exitReason", exitReason);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
