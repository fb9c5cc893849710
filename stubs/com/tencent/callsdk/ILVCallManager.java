// Stand-in for Tencent call SDK (ILVCallManager): one-to-one calls between the app's user and other users, in process.
package com.tencent.callsdk;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getInstance() is the app's client (its user is the IM login user). A call runs in the iLive room
 * whose id is the call id. The other party of a call is played by a test through the static
 * peer* methods; nothing answers by itself. Listener callbacks run on the main looper.
 */
public class ILVCallManager {
    private static final ILVCallManager instance = new ILVCallManager();
    private static final Map<Integer, Call> calls = new HashMap<>();
    private static int lastCallId = 10000;

    private final List<ILVCallListener> callListeners = new ArrayList<>();
    private final List<ILVIncomingListener> incomingListeners = new ArrayList<>();

    private static class Call {
        int id;
        String sponsor;
        String callee;
        int type;
        ILVIncomingNotification notification;
        int state = ILVCallConstants.STATE_RINGING;
        int endResult;

        boolean involves(String user) {
            return sponsor.equals(user) || callee.equals(user);
        }

        String other(String user) {
            return sponsor.equals(user) ? callee : sponsor;
        }
    }

    public static ILVCallManager getInstance() {
        return instance;
    }

    public synchronized void addCallListener(ILVCallListener listener) {
        if (!callListeners.contains(listener)) callListeners.add(listener);
    }

    public synchronized void addIncomingListener(ILVIncomingListener listener) {
        if (!incomingListeners.contains(listener)) incomingListeners.add(listener);
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    private static Call activeCallOf(String user) {
        for (Call call : calls.values()) {
            if (call.state != ILVCallConstants.STATE_ENDED && call.involves(user)) return call;
        }
        return null;
    }

    private static Call newCall(int roomId, String sponsor, String callee, int type, String customParam, String tips) {
        Call call = new Call();
        call.id = roomId != 0 ? roomId : ++lastCallId;
        call.sponsor = sponsor;
        call.callee = callee;
        call.type = type;
        call.notification = new ILVIncomingNotification(sponsor, type, customParam, tips);
        calls.put(call.id, call);
        return call;
    }

    /** Calls peerId and rings it; returns the new call id, or -1 when the call cannot be placed. */
    public int makeCall(String peerId, ILVCallOption option) {
        String me = me();
        final Call call;
        boolean busy;
        synchronized (calls) {
            if (me.isEmpty() || peerId == null || peerId.isEmpty() || peerId.equals(me) || activeCallOf(me) != null) {
                return -1;
            }
            Call old = calls.get(option.getRoomId());
            if (old != null && old.state != ILVCallConstants.STATE_ENDED) return -1;
            busy = activeCallOf(peerId) != null;
            call = newCall(option.getRoomId(), me, peerId, option.getCallType(), option.getCustomParam(), option.getCallTips());
            if (ILiveRoomManager.getInstance().enterRoom(call.id, option) != 0) {
                calls.remove(call.id);
                return -1;
            }
        }
        if (busy) finish(call, ILVCallConstants.END_RESPONDER_BUSY, "line busy", true);
        return call.id;
    }

    /** Answers a call ringing for this user; onCallEstablish follows. */
    public int acceptCall(int callId, ILVCallOption option) {
        final Call call;
        synchronized (calls) {
            call = calls.get(callId);
            if (call == null || call.state != ILVCallConstants.STATE_RINGING || !call.callee.equals(me())) {
                notifyException(1, -1, "no call " + callId + " is ringing");
                return -1;
            }
            int entered = ILiveRoomManager.getInstance().enterRoom(callId, option);
            if (entered != 0) {
                notifyException(1, entered, "cannot enter the call's room");
                return entered;
            }
            call.state = ILVCallConstants.STATE_ESTABLISHED;
        }
        establish(call);
        return 0;
    }

    /** Refuses a ringing call (the caller giving up its own call cancels it). */
    public int rejectCall(int callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            if (call == null || call.state != ILVCallConstants.STATE_RINGING || !call.involves(me())) return -1;
            finish(call, call.sponsor.equals(me()) ? ILVCallConstants.END_SPONSOR_CANCEL
                    : ILVCallConstants.END_RESPONDER_REFUSE, "", false);
        }
        return 0;
    }

    /** Ends a call of this user: a ringing one is cancelled or refused, a connected one hung up. */
    public int endCall(int callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            if (call == null || call.state == ILVCallConstants.STATE_ENDED || !call.involves(me())) return -1;
            finish(call, endResultFor(call, me()), "", false);
        }
        return 0;
    }

    private static int endResultFor(Call call, String ender) {
        if (call.state == ILVCallConstants.STATE_ESTABLISHED) return ILVCallConstants.END_HANGUP;
        return call.sponsor.equals(ender) ? ILVCallConstants.END_SPONSOR_CANCEL : ILVCallConstants.END_RESPONDER_REFUSE;
    }

    private void establish(final Call call) {
        ILiveRoomManager.getInstance().addMember(call.other(me()));
        post(new Runnable() {
            @Override
            public void run() {
                for (ILVCallListener listener : callListeners()) listener.onCallEstablish(call.id);
            }
        });
    }

    /** Ends the call, leaves its room; the app's listeners hear it when the other party ended it. */
    private void finish(final Call call, final int endResult, final String endInfo, boolean tellApp) {
        call.state = ILVCallConstants.STATE_ENDED;
        call.endResult = endResult;
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        if (room.isEnterRoom() && room.getRoomId() == call.id) room.quitRoom(null);
        if (!tellApp) return;
        post(new Runnable() {
            @Override
            public void run() {
                for (ILVCallListener listener : callListeners()) listener.onCallEnd(call.id, endResult, endInfo);
            }
        });
    }

    private void notifyException(final int exceptionId, final int errCode, final String errMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                for (ILVCallListener listener : callListeners()) listener.onException(exceptionId, errCode, errMsg);
            }
        });
    }

    private synchronized List<ILVCallListener> callListeners() {
        return new ArrayList<>(callListeners);
    }

    private static void post(Runnable task) {
        ILiveSDK.getInstance().getDispatch().post(task);
    }

    public void onResume() {
        ILiveRoomManager.getInstance().onResume();
    }

    public void onPause() {
        ILiveRoomManager.getInstance().onPause();
    }

    /** Ends this user's call, if any, and lets go of the render view. */
    public void onDestory() {
        synchronized (calls) {
            Call call = activeCallOf(me());
            if (call != null) finish(call, endResultFor(call, me()), "", false);
        }
        ILiveSDK.getInstance().getDispatch().releaseResource("surfaceview", null);
    }

    public int initAvView(AVRootView view) {
        return ILiveRoomManager.getInstance().initAvRootView(view);
    }

    public int enableCamera(int cameraId, boolean enable) {
        return ILiveRoomManager.getInstance().enableCamera(cameraId, enable);
    }

    public int getCurCameraId() {
        return ILiveRoomManager.getInstance().getCurCameraId();
    }

    /** Turns to cameraId, keeping the camera on or off as it is. */
    public int switchCamera(int cameraId) {
        ILiveRoomManager room = ILiveRoomManager.getInstance();
        return room.enableCamera(cameraId, room.getActiveCameraId() != -1);
    }

    public int enableMic(boolean enable) {
        return ILiveRoomManager.getInstance().enableMic(enable);
    }

    public int enableSpeaker(boolean enable) {
        return ILiveRoomManager.getInstance().enableSpeaker(enable);
    }

    // ---- the other party, played by a test ----

    /** fromId calls toId; when toId is the app's user its incoming listeners ring. Returns the call id. */
    public static int peerDial(String fromId, String toId, int callType, String customParam) {
        final Call call;
        boolean busy;
        synchronized (calls) {
            busy = activeCallOf(toId) != null || activeCallOf(fromId) != null;
            call = newCall(0, fromId, toId, callType, customParam, "");
        }
        if (busy) {
            instance.finish(call, ILVCallConstants.END_RESPONDER_BUSY, "line busy", false);
        } else if (toId.equals(me())) {
            post(new Runnable() {
                @Override
                public void run() {
                    List<ILVIncomingListener> listeners;
                    synchronized (instance) {
                        listeners = new ArrayList<>(instance.incomingListeners);
                    }
                    for (ILVIncomingListener listener : listeners) {
                        listener.onNewIncomingCall(call.id, call.type, call.notification);
                    }
                }
            });
        }
        return call.id;
    }

    /** The callee answers the app's call; the app hears onCallEstablish. Returns 0, or -1 when it does not ring. */
    public static int peerAccept(int callId) {
        Call call;
        synchronized (calls) {
            call = calls.get(callId);
            if (call == null || call.state != ILVCallConstants.STATE_RINGING || !call.sponsor.equals(me())) return -1;
            call.state = ILVCallConstants.STATE_ESTABLISHED;
        }
        instance.establish(call);
        return 0;
    }

    /** The callee refuses the app's call; the app hears onCallEnd with END_RESPONDER_REFUSE. */
    public static int peerReject(int callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            if (call == null || call.state != ILVCallConstants.STATE_RINGING || !call.sponsor.equals(me())) return -1;
            instance.finish(call, ILVCallConstants.END_RESPONDER_REFUSE, "", true);
        }
        return 0;
    }

    /** The other party ends the call (cancel, refuse or hang up by state); the app hears onCallEnd. */
    public static int peerHangUp(int callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            if (call == null || call.state == ILVCallConstants.STATE_ENDED || !call.involves(me())) return -1;
            instance.finish(call, endResultFor(call, call.other(me())), "", true);
        }
        return 0;
    }

    /** Forgets every call (a fresh start for tests); the app's listeners stay. */
    public static void clearAll() {
        synchronized (calls) {
            calls.clear();
        }
    }

    /** ILVCallConstants.STATE_* of a call (STATE_NONE for an unknown id). */
    public static int getCallState(int callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            return call == null ? ILVCallConstants.STATE_NONE : call.state;
        }
    }

    /** How an ended call ended (ILVCallConstants.END_*), 0 while it has not ended. */
    public static int getEndResult(int callId) {
        synchronized (calls) {
            Call call = calls.get(callId);
            return call == null ? 0 : call.endResult;
        }
    }
}
