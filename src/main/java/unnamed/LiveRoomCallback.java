/*
 * Listener that LiveRoomHelper notifies about room creation results, status after a quit and room
 * disconnects; push results and live stop are also declared.
 */
package unnamed;

import com.tencent.ilivesdk.data.ILivePushRes;

public interface LiveRoomCallback {
    void onEnterRoomComplete(int moduleCode, boolean isSucc, long roomNum);

    void onIdStatusChanged(int status, boolean isSucc);
    /**
     * 推流通知
     * @param pushEvent
     */
    void onLivePushResult(ILivePushRes pushEvent);

    void onLiveStopped();

    void onRoomDisconnect(int errCode, String errMsg);

}
