// Stand-in for Tencent iLive live SDK (ILVLiveManager): creates and quits the app client's live room.
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;

public class ILVLiveManager {
    private static final ILVLiveManager instance = new ILVLiveManager();

    public static ILVLiveManager getInstance() {
        return instance;
    }

    /**
     * Creates room roomId hosted by the option's host and enters it. Returns 0 and answers
     * onSuccess(roomId) on the main looper; a refusal (not logged in 6014, already in a room 8010)
     * is returned and also answered through onError.
     */
    public int createRoom(final int roomId, ILVLiveRoomOption option, final ILiveCallBack callBack) {
        final int result = ILiveRoomManager.getInstance().enterRoom(roomId, option);
        ILiveSDK.getInstance().getDispatch().post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) return;
                if (result == 0) {
                    callBack.onSuccess(roomId);
                } else {
                    callBack.onError(ILiveRoomManager.MODULE, result,
                            result == ILiveRoomManager.ERR_ALREADY_IN_ROOM ? "already in a room" : "not logged in");
                }
            }
        });
        return result;
    }

    public void quitRoom(ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().quitRoom(callBack);
    }
}
