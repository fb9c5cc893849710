package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mm.michat.home.ui.activity.OtherUserInfoActivity;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.ui.HostExitActivity;
import com.mm.michat.liveroom.ui.LivePlaybackActivity;
import com.mm.michat.zego.ui.ZegoLiveActivity;

/**
 * Opens the live screens: a live room (as anchor or audience), the anchor's profile and the
 * anchor's end-of-live summary.
 */
public class LiveRoomNavigator {
    static final Class<?> LIVE_ROOM = ZegoLiveActivity.class;
    static final Class<?> HOST_EXIT = HostExitActivity.class;
    static final Class<?> PLAYBACK = LivePlaybackActivity.class;
    static final Class<?> USER_PROFILE = OtherUserInfoActivity.class;

    /** isAnchor: the signed-in user starts a live in its own room; otherwise the user watches info's room. */
    public static void enterLiveRoom(Context context, LiveListInfo info, boolean isAnchor) {
        LiveConstants.isAiteHidden = isAnchor;
        Intent intent = new Intent(context, LIVE_ROOM);
        intent.putExtra("LiveListInfo", info);
        start(context, intent);
    }

    /** The replay of info's recorded live (info.type "1"); isAnchor as for enterLiveRoom. */
    public static void openPlayback(Context context, LiveListInfo info, boolean isAnchor) {
        Intent intent = new Intent(context, PLAYBACK);
        intent.putExtra("LiveListInfo", info);
        intent.putExtra("isAnchor", isAnchor);
        start(context, intent);
    }

    public static void openProfile(Context context, String userid) {
        Intent intent = new Intent(context, USER_PROFILE);
        intent.putExtra("userid", userid);
        start(context, intent);
    }

    /** The anchor's summary after a live of liveTime ms in roomId; exitReason is set when the live was ended by force. */
    public static void toLiveEnd(Context context, long liveTime, String income, String newFans, String roomId, String exitReason) {
        Intent intent = new Intent(context, HOST_EXIT);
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
