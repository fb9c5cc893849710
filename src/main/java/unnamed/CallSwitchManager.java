package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The invite ("match") call session of a user and the server checks around calls: starting and
 * stopping the invite, its status and actions, the result of an invite, and the pre-call check.
 */
public class CallSwitchManager {
    /** The inmode of a call that came out of an invite. */
    public static final String INVITE_IN_MODE = "invite";
    /** True while an invited callee's ringing screen shows. */
    public static boolean inviteCallShowing = false;
    private static final String TAG = "CallSwitchManager";
    private static final CallSwitchManager instance = new CallSwitchManager();
    private boolean inviteOn;

    public interface BeforeCallCheckListener {
        void onResult(String data);

        void onFail(int errCode, String errMsg);
    }

    public static CallSwitchManager getInstance() {
        return instance;
    }

    public void setInviteOn(boolean on) {
        inviteOn = on;
    }

    public boolean isInviteOn() {
        return inviteOn;
    }

    public void startInvite() {
        report("/call/invite/start", new HashMap<String, String>());
    }

    public void stopInvite() {
        report("/call/invite/stop", new HashMap<String, String>());
    }

    /** 1 waiting for a match, 0 not. */
    public void setInviteStatus(int status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        report("/call/invite/status", params);
    }

    /** "layDown": the user is back on the matching screen after a call. */
    public void sendInviteAction(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        report("/call/invite/action", params);
    }

    /** result "2" ring timed out, "3" replaced by a normal call, "4" rejected. */
    public void reportInviteResult(int callId, String userId, String result) {
        Map<String, String> params = new HashMap<>();
        params.put("callid", String.valueOf(callId));
        params.put("userid", userId);
        params.put("result", result);
        report("/call/invite/result", params);
    }

    private void report(final String path, Map<String, String> params) {
        HttpHelper.post(path, params, String.class, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FileLogger.writeLogToFile(TAG, path + " ok");
            }

            @Override
            public void onFail(int code, String msg) {
                FileLogger.writeLogToFile(TAG, path + " failed " + code + " " + msg);
            }
        });
    }

    /** Asks the server whether this user may call userId now; the answer's JSON holds max_call_time (seconds). */
    public void checkBeforeCall(Context context, int callType, String userId, String inMode, int roomId,
                                final BeforeCallCheckListener listener) {
        HttpHelper.post("/call/check", HttpHelper.params(
                "calltype", String.valueOf(callType), "userid", userId, "inmode", inMode,
                "roomid", String.valueOf(roomId)), String.class, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onResult(result);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }
}
