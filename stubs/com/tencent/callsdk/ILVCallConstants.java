// Stand-in for Tencent call SDK (ILVCallConstants): call types and the end results this stand-in reports.
package com.tencent.callsdk;

public class ILVCallConstants {
    public static final int CALL_TYPE_AUDIO = 1;
    public static final int CALL_TYPE_VIDEO = 2;

    /** The caller gave up before the answer. */
    public static final int END_SPONSOR_CANCEL = 1;
    /** The callee refused. */
    public static final int END_RESPONDER_REFUSE = 2;
    /** The callee was already in another call. */
    public static final int END_RESPONDER_BUSY = 3;
    /** The other party hung up a connected call. */
    public static final int END_HANGUP = 4;

    /** Call states returned by ILVCallManager.getCallState. */
    public static final int STATE_NONE = 0;
    public static final int STATE_RINGING = 1;
    public static final int STATE_ESTABLISHED = 2;
    public static final int STATE_ENDED = 3;
}
