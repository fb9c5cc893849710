/*
 * Wraps room creation, quitting and server reporting for one live room behind a lazily created
 * singleton. startCreateRoom builds room options and calls ILVLiveManager.createRoom; the SDK
 * callbacks, checkEnterResult and the quit path forward outcomes to the single registered
 * LiveRoomCallback, skipping it while null. State is shared through static LiveConstants fields:
 * isCreatingRoom blocks overlapping creates and liveTakeTwoRoomId holds the current room id read
 * by the callbacks and expiry reports. reportEnterRoom and the two expiry reports call LiveRoomApi
 * to add or pop the room on the server, and reportExpiredAndQuitRoom combines an optional report
 * with leaving the room.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;

import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.MySelfInfo;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

public class LiveRoomHelper implements ILiveRoomOption.onRoomDisconnectListener {
    //////////////////////////////////////Single //////////////////////////////
    public static volatile LiveRoomHelper instance = null;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Only index 5 is used, as the control role passed in doCreateRoom.
     */
    final String[] controlRoles = {"FHD2", "FHD", "FSD2", "FSD", "FLD2", "FLD"}; //角色配置
    /**
     * One listener at a time; setRoomListener replaces it, and every call site checks for null, so
     * with no listener the outcomes are dropped.
     */
    private LiveRoomCallback roomListener;

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the volatile
     * field makes the fully built instance visible to other threads.
     */
    public static LiveRoomHelper getInstance() {
        if (instance == null) {
            synchronized (LiveRoomHelper.class) {
                if (instance == null) {
                    instance = new LiveRoomHelper();
                }
            }
        }
        return instance;
    }

    public void setRoomListener(LiveRoomCallback roomListener) {
        this.roomListener = roomListener;
    }

    /**
     * Exceptions from creation are logged and swallowed, so the caller gets no failure signal from
     * this call; the in-progress flag is cleared so a later create can run.
     */
    public void startCreateRoom() {
        try {
            doCreateRoom();
        } catch (Exception e) {
            LiveConstants.isCreatingRoom = false;
            AppLogger.error("startCreateRoom--error= " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 创建房间
     * 防止多次创建房间
     */
    private synchronized void doCreateRoom() {
        // isCreatingRoom is the in-progress flag: a call made while a create is pending returns
        // without doing anything. Both SDK callbacks and reportExpiredAndQuitRoom clear it.
        if (LiveConstants.isCreatingRoom) {
            AppLogger.info(TAG, "正在创建room");
            FileLogger.writeLogToFile(TAG, "正在创建room");
            return;
        }
        // doCreateRoom is synchronized, so the check above and this set happen under one lock and
        // two threads cannot both start a create.
        LiveConstants.isCreatingRoom = true;
        // A fresh room id is generated on each attempt and stored before createRoom, because the
        // callbacks and the expiry reports read liveTakeTwoRoomId.
        LiveConstants.liveTakeTwoRoomId = LiveRoomIdHelper.getInstance().createRoomId(UserSession.getUserid());

        // The room is created under the current user id and opens the back camera without starting
        // mic or speaker. Hardware encoding and decoding are off, and this helper is registered as
        // disconnect listener so onRoomDisconnect gets called.
        ILVLiveRoomOption option = new ILVLiveRoomOption(UserSession.getUserid())
                .autoCamera(true)
                .cameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .autoMic(false)
                .autoSpeaker(false)
                .enableHwEnc(false)//关闭硬件编码录制
                .enableHwDec(false)//关闭硬件解码播放
                .autoFocus(false)//不自动聚焦
                .imsupport(false) //不使用原来的IMSDK
                .highAudioQuality(false)
                .roomDisconnectListener(this)
                .videoMode(0)
                .controlRole(controlRoles[5])
                .autoRender(true)
                .videoRecvMode(1);

        // createRoom returns a code at once and reports the real outcome later through this
        // callback. Each callback branch clears isCreatingRoom before telling the listener, so a
        // listener may start a new create from inside the notification.
        int enterRoom = ILVLiveManager.getInstance().createRoom(LiveConstants.liveTakeTwoRoomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LiveConstants.isCreatingRoom = false;
                Log.i(TAG, "ILVB-SXB|startEnterRoom->create room sucess");
                FileLogger.writeLogToFile(TAG, "createRoom sucess room id = " + LiveConstants.liveTakeTwoRoomId);
                if (roomListener != null) {
                    // Success reports module code 0 and the room id generated for this attempt.
                    roomListener.onEnterRoomComplete(0, true, LiveConstants.liveTakeTwoRoomId);
                    FileLogger.writeLogToFile(TAG, "createRoom onSuccess enterRoomComplete roomId = " + LiveConstants.liveTakeTwoRoomId);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                AppLogger.info(TAG, "ILVB-SXB|createRoom->create room failed:" + module + "|" + errCode + "|" + errMsg);
                showToast("sendCmd->failed:" + module + "|" + errCode + "|" + errMsg);
                LiveConstants.isCreatingRoom = false;
                FileLogger.writeLogToFile(TAG, "createRoom failed = " + LiveConstants.liveTakeTwoRoomId);
                if (roomListener != null) {
                    // Failure passes isSucc false, with the SDK error code as the first argument.
                    roomListener.onEnterRoomComplete(errCode, false, LiveConstants.liveTakeTwoRoomId);
                    FileLogger.writeLogToFile(TAG, "createRoom failed enterRoomComplete ");
                }
                // The error code is reported as its decimal string, together with the message and
                // module.
                AnalyticsTracker.getInstance().reportError("" + errCode, errMsg, module);
            }
        });
        // Only the immediate return code is checked here; the asynchronous result arrives through
        // the callback above.
        checkEnterResult(enterRoom);

    }

    /**
     * Zero means the request started and nothing happens here. For 8010 it first quits the current
     * room and notifies onIdStatusChanged once the quit finishes, with isSucc true whether the
     * quit succeeded or failed. Any other nonzero code notifies at once. Example: result 8010 and
     * the quit fails, so onIdStatusChanged(current id status, true) is called.
     */
    private void checkEnterResult(int result) {
        if (result != 0) {
            AppLogger.d(TAG, "ILVB-Suixinbo|checkEnterReturn->enter room failed:" + result);
            if (8010 == result) {//返回8010时先退出当前房间
                ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (roomListener != null)
                            roomListener.onIdStatusChanged(MySelfInfo.getInstance().getIdStatus(), true);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        if (roomListener != null)
                            roomListener.onIdStatusChanged(MySelfInfo.getInstance().getIdStatus(), true);
                    }
                });
            } else {
                if (roomListener != null)
                    roomListener.onIdStatusChanged(MySelfInfo.getInstance().getIdStatus(), true);
            }
        }
    }


    /**
     * 上报房间失效并退出房间
     */
    public void reportExpiredAndQuitRoom(String roomId, boolean isNeed) {
        try {
            // Clears the create flag first, even if a create is still pending, so the next
            // startCreateRoom is not blocked.
            LiveConstants.isCreatingRoom = false;
            Log.i(TAG, "isNeed =" + isNeed);
            // With isNeed false nothing is reported and only the quit below may run; an empty
            // roomId picks the plain report, any other value the call variant.
            if (isNeed) {
                if (StringUtils.isEmpty(roomId)) {
                    //调用上报服务器退房间的接口
                    reportRoomExpired();
                } else {
                    reportRoomExpiredByCall(roomId);
                }
            }
            // The quit runs only when the SDK says a room is entered; any exception in this method
            // is printed and swallowed.
            if (isEnterRoom()) {
                stopLiveRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止直播
     */
    public void stopLiveRoom() {
        // quitLiveRoom only starts an asynchronous quit, so the preprocess callback is cleared
        // right away without waiting for the quit to complete.
        try {
            quitLiveRoom();
            if (ILiveSDK.getInstance().getAvVideoCtrl() != null)
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        } catch (Exception e) {
            FileLogger.writeLogToSdcard("ILiveRoomTakeTwoHelper", "error" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 退出房间
     */
    private void quitLiveRoom() {
        try {
            AppLogger.info(TAG, "quitLiveRoom");
            // Both outcomes notify onIdStatusChanged with isSucc true, so the listener cannot tell
            // success from failure by that flag.
            ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    AppLogger.d(TAG, "ILVB-SXB|quitRoom->success");
                    if (roomListener != null)
                        roomListener.onIdStatusChanged(MySelfInfo.getInstance().getIdStatus(), true);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    AppLogger.d(TAG, "ILVB-SXB|quitRoom->failed:" + module + "|" + errCode + "|" + errMsg);
                    if (roomListener != null)
                        roomListener.onIdStatusChanged(MySelfInfo.getInstance().getIdStatus(), true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "quitLiveRoom exception");
        }
    }

    /**
     * Registered through roomDisconnectListener(this) in doCreateRoom; the error code and message
     * are forwarded unchanged.
     */
    @Override
    public void onRoomDisconnect(int errorCode, String errorMsg) {
        AppLogger.info(TAG, "onRoomDisconnect errcode = " + errorCode + "----errMsg = " + errorMsg);
        if (roomListener != null) {
            roomListener.onRoomDisconnect(errorCode, errorMsg);
        }
    }
    ////////////////////////////////房间相关/////////////////////////////

    /**
     * 是否已进入房间
     */
    public boolean isEnterRoom() {
        // Same SDK query that reportExpiredAndQuitRoom uses to decide whether to quit.
        return ILiveRoomManager.getInstance().isEnterRoom();
    }

    /**
     * 进入房间后 通知服务器
     *
     * @param deviceId
     */

    public void reportEnterRoom(String deviceId, final long roomId, final RoomEntryCallback callback) {

        // deviceId arrives Base64-encoded; the decoded bytes become a String in the platform
        // default charset before being sent.
        byte[] data = Base64.decode(deviceId, Base64.DEFAULT);
        String mDeviceid = new String(data);

        // Uses action "add"; the long roomId is sent as its decimal string, so 1024 becomes
        // "1024".
        LiveRoomApi.getInstance().updateRoomWithDevice("add", UserSession.getUserid(), mDeviceid, roomId + "", new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                AppLogger.info(TAG, "接入房间后上报服务器房间号成功 ok = " + result);
                ToastUtils.show("开启坐等成功");
                FileLogger.writeLogToSdcard(TAG, "reportEntryRoom  onSuccess liveTakeTwoRoomId =  " + LiveConstants.liveTakeTwoRoomId + "|" + "roomId =" + roomId);
                // A mismatch with the current liveTakeTwoRoomId is only logged; the callback still
                // receives success.
                if (roomId != LiveConstants.liveTakeTwoRoomId) {
                    FileLogger.writeLogToFile(TAG, "find problem " + roomId);
                }
                if (callback != null) {
                    // 0 is the success code given to the callback.
                    callback.onReported(0);
                }
            }

            @Override
            public void onFail(int errno, String errmsg) {
                AppLogger.info(TAG, "接入房间后上报服务器房间号失败 message  = " + errmsg + " code = " + errno);
                if (callback != null) {
                    // The server errno and message are passed to the callback as they are.
                    callback.onReportFailed(errno, errmsg);
                }

                FileLogger.writeLogToSdcard(TAG, "reportEntryRoom  onFail room id =  " + LiveConstants.liveTakeTwoRoomId);
                FileLogger.writeLogToSdcard(TAG, "reportEntryRoom  onFail data =  " + errmsg);

            }
        });
    }

    /**
     * 上报服务器房间失效
     */
    public void reportRoomExpired() {
        // Always reports the current liveTakeTwoRoomId, not a room id passed in by the caller.
        LiveRoomApi.getInstance().updateRoom("pop", UserSession.getUserid(), "" + LiveConstants.liveTakeTwoRoomId, new HttpCallback<String>() {

            // The success toast is suppressed while LiveConstants.isPaused is set; the failure
            // toast below shows regardless.
            @Override
            public void onSuccess(String result) {
                AppLogger.info(TAG, "上报房间失效接口成功 ok = " + result);
                if (!LiveConstants.isPaused) {
                    ToastUtils.show("退出坐等成功");
                }
            }

            @Override
            public void onFail(int errno, String errmsg) {
                ToastUtils.show(errmsg + " error: " + errno);
                AppLogger.info(TAG, "上报房间失效接口失败 message  = " + errmsg + " code = " + errno);

            }
        });
    }

    /**
     * 接电话时上报服务器房间失效
     */
    public void reportRoomExpiredByCall(String roomId) {
        // Same as reportRoomExpired, but roomId is sent alongside the current liveTakeTwoRoomId.
        LiveRoomApi.getInstance().updateRoomWithCall("pop", UserSession.getUserid(), "" + LiveConstants.liveTakeTwoRoomId, roomId, new HttpCallback<String>() {

            // Same handling as reportRoomExpired: toast on success unless paused, toast with errno
            // on failure.
            @Override
            public void onSuccess(String result) {
                AppLogger.info(TAG, "接电话上报房间失效接口成功 ok = " + result);
                if (!LiveConstants.isPaused) {
                    ToastUtils.show("退出坐等成功");
                }
            }

            @Override
            public void onFail(int errno, String errmsg) {
                ToastUtils.show(errmsg + " error: " + errno);
                AppLogger.info(TAG, "接电话上报房间失效接口失败 message  = " + errmsg + " code = " + errno);

            }
        });
    }

    /**
     * Used by the create-room error path to show the module, code and message.
     */
    private void showToast(String str) {
        ToastUtils.show(str);
    }

}
