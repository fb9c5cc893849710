/*
 * Four static helpers over app storage and screens. saveRecord adds a user id to a string set in
 * preferences, and openUserInfo and startPlayer open the profile and short video screens.
 * openReportPage shows an action sheet of report reasons; picking one sends a report and toasts
 * the result.
 */
package unnamed;

import com.mm.framework.actionsheet.ActionSheetDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mm.michat.app.MiChatApplication;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.shortvideo.entity.ShortVideoModel;
import com.mm.michat.shortvideo.ui.activity.ShortVideoPlayerActivity;

import java.util.ArrayList;

import java.util.HashSet;
import java.util.Set;

/** Remembers the users this user had a long call (over 3 minutes) with and does not follow yet. */
public class CallRecordManager {
    private static final String PREFS = "call_record";

    public static void saveRecord(String userId) {
        SharedPreferences prefs = MiChatApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The stored set is copied before adding, since Android forbids changing the set that
        // getStringSet returns; a userId already present leaves the set as it was.
        Set<String> users = new HashSet<>(prefs.getStringSet("long_call_users", new HashSet<String>()));
        users.add(userId);
        prefs.edit().putStringSet("long_call_users", users).apply();
    }

    /** Another user's profile (param.userid, param.midleheadpho); from names the screen that asks. */
    public static void openUserInfo(String from, Context context, OtherUserInfoReqParam param) {
        Intent intent = new Intent(context, LiveRoomNavigator.USER_PROFILE);
        intent.putExtra("userid", param.userid);
        intent.putExtra("OtherUserInfoReqParam", param);
        intent.putExtra("from", from);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The short video player over videos, starting at position. */
    public static void startPlayer(Activity activity, int position, ArrayList<ShortVideoModel> videos) {
        Intent intent = new Intent(activity, ShortVideoPlayerActivity.class);
        intent.putExtra(ShortVideoPlayerActivity.EXTRA_POSITION, position);
        intent.putExtra(ShortVideoPlayerActivity.EXTRA_VIDEOS, videos);
        activity.startActivity(intent);
    }

    /** Lets the user pick why userId is reported, then sends the report to the server. */
    public static void openReportPage(Activity activity, final String userId) {
        final String[] reasons = {"色情低俗", "政治敏感", "广告骚扰", "其它原因"};
        ActionSheetDialog sheet = new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        for (String reason : reasons) {
            sheet.addSheetItem(reason, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // which is taken as counting from 1: which 1 picks reasons[0] and which 4
                    // picks reasons[3]; the listener reads which, not the loop's reason.
                    new UserInfoRequest().report(userId, reasons[which - 1], new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtils.showToast("举报成功");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // On failure the server's message is shown as is.
                            ToastUtils.showToast(msg);
                        }
                    });
                }
            });
        }
        // Nothing is sent if the sheet is cancelled or touched outside; only an item click
        // reports.
        sheet.show();
    }
}
