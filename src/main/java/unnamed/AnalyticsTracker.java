package unnamed;

/**
 * Usage events of the live screens, written to the app log (no analytics service here).
 */
public class AnalyticsTracker {
    public static final String ACCEPT_IN_LIVE = "accept_call_in_live";
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    private long trackingStart;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /** The anchor opened the start panel. */
    public void startTracking() {
        trackingStart = System.currentTimeMillis();
        FileLogger.writeLogToFile(TAG, "start panel opened");
    }

    /** The start panel closed: how long the anchor spent on it. */
    public void stopTracking() {
        FileLogger.writeLogToFile(TAG, "start panel closed after " + (System.currentTimeMillis() - trackingStart) + " ms");
    }

    public void trackLogin(boolean isAnchor, int errorCode) {
        FileLogger.writeLogToFile(TAG, (isAnchor ? "anchor" : "audience") + " login code " + errorCode);
    }

    public void reportError(String module, String error, String detail) {
        FileLogger.writeLogToFile(TAG, "error " + module + " " + error + " " + detail);
    }

    /** A call ended: caller, callee, call id, the reason and its code ("1" not logged in ... "7" time used up). */
    public void reportCallEnd(String caller, String callee, String callId, String reason, String code) {
        FileLogger.writeLogToFile(TAG, "call end " + caller + " -> " + callee + " call " + callId + ": " + reason + " (" + code + ")");
    }

    public void reportCallError() {
        FileLogger.writeLogToFile(TAG, "call error");
    }

    public void reportEvent(String event) {
        FileLogger.writeLogToFile(TAG, "event " + event);
    }

    /** A live room was opened from the live list. */
    public void onEnterLiveRoom() {
        FileLogger.writeLogToFile(TAG, "enter live room");
    }

    /** A one-to-one message failed: the code and message, what was sent and to whom. */
    public void trackSendError(String code, String desc, String messageDesc, String peerId) {
        FileLogger.writeLogToFile(TAG, "send error " + code + " " + desc + " [" + messageDesc + "] to " + peerId);
    }
}
