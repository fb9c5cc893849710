// Stand-in for Tencent iLive SDK (ILiveRoomManager): the app client's room (id, host, camera, mic, speaker) in the in-process iLive service.
package com.tencent.ilivesdk.core;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * One room at a time. Callbacks run on the main looper through ILiveSDK's dispatcher.
 * disconnect(code, msg) is how a test makes the connection to the room drop.
 */
public class ILiveRoomManager {
    public static final String MODULE = "ILiveSDK";
    /** Entering a room while already in one. */
    public static final int ERR_ALREADY_IN_ROOM = 8010;
    /** Quitting while in no room. */
    public static final int ERR_NOT_IN_ROOM = 8011;
    /** No IM login user. */
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final ILiveRoomManager instance = new ILiveRoomManager();

    private boolean entered;
    private int roomId;
    private String hostId = "";
    private ILiveRoomOption option;
    private boolean cameraOn;
    private int cameraId;
    private boolean micOn;
    private boolean speakerOn = true;
    private boolean paused;
    /** The other members of the room whose video comes in. */
    private final List<String> members = new ArrayList<>();

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public synchronized boolean isEnterRoom() {
        return entered;
    }

    /** The room entered, 0 when in none. */
    public synchronized int getRoomId() {
        return roomId;
    }

    public synchronized String getHostId() {
        return hostId;
    }

    /** Enters roomId as the option says; returns 0, ERR_NOT_LOGGED_IN or ERR_ALREADY_IN_ROOM. */
    public synchronized int enterRoom(int roomId, ILiveRoomOption option) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) return ERR_NOT_LOGGED_IN;
        if (entered) return ERR_ALREADY_IN_ROOM;
        entered = true;
        this.roomId = roomId;
        this.hostId = option.hostId;
        this.option = option;
        micOn = option.autoMic;
        speakerOn = option.autoSpeaker;
        if (option.autoCamera) enableCamera(option.cameraId, true);
        return 0;
    }

    /** Leaves the room; onSuccess gets the id of the room left. */
    public void quitRoom(final ILiveCallBack callBack) {
        final int left;
        synchronized (this) {
            left = roomId;
            if (!entered) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onError(MODULE, ERR_NOT_IN_ROOM, "not in a room");
                    }
                });
                return;
            }
            leave();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onSuccess(left);
            }
        });
    }

    /** The connection to the room drops: the room is left and its disconnect listener hears it. */
    public void disconnect(final int errCode, final String errMsg) {
        final ILiveRoomOption.onRoomDisconnectListener listener;
        synchronized (this) {
            if (!entered) return;
            listener = option.roomDisconnectListener;
            leave();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRoomDisconnect(errCode, errMsg);
            }
        });
    }

    private void leave() {
        entered = false;
        roomId = 0;
        hostId = "";
        option = null;
        cameraOn = false;
        micOn = false;
        members.clear();
        AVRootView view = rootView();
        if (view != null) view.clearUserView(true);
    }

    /** The render view is held by the dispatcher as resource "surfaceview"; it shows the local camera and the members. */
    public synchronized int initAvRootView(AVRootView view) {
        ILiveSDK.getInstance().getDispatch().holdResource("surfaceview", view);
        if (cameraOn) view.renderUser(TIMManager.getInstance().getLoginUser(), true);
        for (String member : members) view.renderUser(member, false);
        return 0;
    }

    /** Another member's video comes into the room and shows on the render view. */
    public synchronized void addMember(String identifier) {
        members.add(identifier);
        AVRootView view = rootView();
        if (view != null) view.renderUser(identifier, false);
    }

    public AVRootView rootView() {
        Object view = ILiveSDK.getInstance().getDispatch().getResource("surfaceview");
        return view instanceof AVRootView ? (AVRootView) view : null;
    }

    public synchronized int enableCamera(int cameraId, boolean enable) {
        this.cameraId = cameraId;
        cameraOn = enable;
        AVRootView view = rootView();
        String me = TIMManager.getInstance().getLoginUser();
        if (view != null) {
            if (enable) view.renderUser(me, true);
            else view.closeUserView(me);
        }
        return 0;
    }

    /** The camera in use, -1 while the camera is off. */
    public synchronized int getActiveCameraId() {
        return cameraOn ? cameraId : -1;
    }

    /** The camera last chosen, on or off. */
    public synchronized int getCurCameraId() {
        return cameraId;
    }

    public synchronized int enableMic(boolean enable) {
        micOn = enable;
        return 0;
    }

    public synchronized int enableSpeaker(boolean enable) {
        speakerOn = enable;
        return 0;
    }

    public void onResume() {
        paused = false;
        AVRootView view = rootView();
        if (view != null) view.onResume();
    }

    public void onPause() {
        paused = true;
    }

    private static void post(Runnable task) {
        ILiveSDK.getInstance().getDispatch().post(task);
    }
}
