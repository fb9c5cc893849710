/*
 * Builds the intent for the voice or video call screen, and the start methods launch it as a new
 * task so any Context can be used. The dial and answer builders first write the call's data into
 * CallVideoUtils' static fields and then copy it into extras, so building an intent alone already
 * overwrites the shared call state. The two public build methods return the video intent without
 * starting it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.mm.michat.call.ui.activity.CallAudioActivity;
import com.mm.michat.call.ui.activity.CallVideoActivity;
import com.mm.michat.utils.CallVideoUtils;
import com.tencent.callsdk.ILVCallConstants;
import com.tencent.callsdk.ILVIncomingNotification;

import java.util.ArrayList;

/**
 * Opens the voice and video call screens with the extras they read: as caller (isCall 1) for
 * friendId, or as callee (isCall 0) of an incoming call. entryStatus -1 opens a fresh screen,
 * 0 returns to the running call (from the float window). What a call was started with is kept in
 * CallVideoUtils so the float window can reopen it.
 */
public class CallActivityLauncher {

    public static void startAudioCall(Context context, String friendId, String userInfo, int maxCallTime, String inMode,
                                      String calledTips, int entryStatus, String callPrice, String callFrom) {
        context.startActivity(buildCallIntent(context, CallAudioActivity.class, ILVCallConstants.CALL_TYPE_AUDIO, friendId, userInfo, maxCallTime, inMode,
                calledTips, entryStatus, callPrice, callFrom).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startVideoCall(Context context, String friendId, String userInfo, int maxCallTime, String inMode,
                                      String calledTips, int entryStatus, String callPrice, String callFrom) {
        context.startActivity(buildVideoCallIntent(context, friendId, userInfo, maxCallTime, inMode, calledTips, entryStatus,
                callPrice, callFrom).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only in the start methods, so intents from the build methods
     * carry no flags.
     */
    public static Intent buildVideoCallIntent(Context context, String friendId, String userInfo, int maxCallTime, String inMode,
                                              String calledTips, int entryStatus, String callPrice, String callFrom) {
        return buildCallIntent(context, CallVideoActivity.class, ILVCallConstants.CALL_TYPE_VIDEO, friendId, userInfo, maxCallTime, inMode, calledTips,
                entryStatus, callPrice, callFrom);
    }

    private static Intent buildCallIntent(Context context, Class<?> screen, int callType, String friendId, String userInfo,
                                          int maxCallTime, String inMode, String calledTips, int entryStatus,
                                          String callPrice, String callFrom) {
        // These statics are set on every build, even when the intent is never started, and isCall
        // is always 1 here whatever entryStatus is.
        CallVideoUtils.isCall = 1;
        CallVideoUtils.otherUserId = friendId;
        CallVideoUtils.userInfo = userInfo;
        CallVideoUtils.callMaxTimeSeconds = maxCallTime;
        CallVideoUtils.calledMode = inMode;
        CallVideoUtils.calledTips = calledTips;
        CallVideoUtils.callPrice = callPrice;
        CallVideoUtils.callFrom = callFrom;
        // The call screen gets a one-element list holding only friendId, which also fills FriendID
        // and HostId.
        ArrayList<String> callNumbers = new ArrayList<>();
        callNumbers.add(friendId);
        Intent intent = new Intent(context, screen);
        intent.putExtra("CallMode", "normalModeCall");
        intent.putExtra("CallType", callType);
        intent.putExtra("isCall", 1);
        intent.putExtra("FriendID", friendId);
        intent.putExtra("HostId", friendId);
        intent.putStringArrayListExtra("CallNumbers", callNumbers);
        intent.putExtra("MakeUserInfo", userInfo);
        intent.putExtra("maxCallTime", maxCallTime);
        // A null inMode is sent as an empty string; calledTips, callPrice and callFrom go in as
        // given, null included.
        intent.putExtra("inmode", inMode == null ? "" : inMode);
        intent.putExtra("calledTips", calledTips);
        intent.putExtra("callPrice", callPrice);
        intent.putExtra("callFrom", callFrom);
        intent.putExtra("entryStatus", entryStatus);
        // CallId is added only when returning to a running call (entryStatus 0), and it is read
        // from CallVideoUtils.callId, which this dial path does not set; a fresh call (-1) carries
        // no CallId.
        if (entryStatus == 0) {
            intent.putExtra("CallId", CallVideoUtils.callId);
        }
        return intent;
    }

    public static void startAudioAnswer(Context context, int callId, ILVIncomingNotification notification, int entryStatus) {
        context.startActivity(buildAnswerIntent(context, CallAudioActivity.class, ILVCallConstants.CALL_TYPE_AUDIO, callId, notification, entryStatus)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startVideoAnswer(Context context, int callId, ILVIncomingNotification notification, int entryStatus) {
        context.startActivity(buildVideoAnswerIntent(context, callId, notification, entryStatus).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Intent buildVideoAnswerIntent(Context context, int callId, ILVIncomingNotification notification, int entryStatus) {
        return buildAnswerIntent(context, CallVideoActivity.class, ILVCallConstants.CALL_TYPE_VIDEO, callId, notification, entryStatus);
    }

    /**
     * Takes the caller's data from the notification: its sponsor is stored as the other user and
     * sent as FriendID and HostId, and its user info goes in as AcceptUserInfo.
     */
    private static Intent buildAnswerIntent(Context context, Class<?> screen, int callType, int callId,
                                            ILVIncomingNotification notification, int entryStatus) {
        // notification must not be null, since getSponsorId is called on it before anything else.
        String sponsorId = notification.getSponsorId();
        CallVideoUtils.isCall = 0;
        CallVideoUtils.callId = callId;
        CallVideoUtils.otherUserId = sponsorId;
        CallVideoUtils.incomingNotification = notification;
        Intent intent = new Intent(context, screen);
        intent.putExtra("CallMode", "normalModeCall");
        intent.putExtra("CallType", callType);
        intent.putExtra("isCall", 0);
        intent.putExtra("CallId", callId);
        intent.putExtra("FriendID", sponsorId);
        intent.putExtra("HostId", sponsorId);
        intent.putExtra("AcceptUserInfo", notification.getUserInfo());
        // inmode is always empty for an answered call, and this path sets no maxCallTime, price or
        // CallNumbers extras.
        intent.putExtra("inmode", "");
        intent.putExtra("entryStatus", entryStatus);
        return intent;
    }
}
