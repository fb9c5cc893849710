/*
 * Declares room lifecycle notifications: creating, joining and quitting a room, being
 * disconnected, disbanding, and members coming in or going out. Failure and disconnect methods
 * carry a module name and a separate error id alongside errCode, while member events carry a group
 * id and a user id.
 */
package unnamed;

public interface RoomEventListener {

    /**
     * 创建房间成功
     */
    void onCreateRoomSuccess(int errCode, String errMsg);

    /**
     * 创建房间失败
     */
    void onCreateRoomFailed(int errCode, String modude, int errId, String errMsg);

    /**
     * 加入房间成功
     */
    void onJoinRoomSuccess(int errCode, String errMsg);

    /**
     * 加入房间失败
     */

    void onJoinRoomFailed(int errCode, String modude, int errId, String errMsg);

    /**
     * 退出房间成功
     */
    void onQuitRoomSuccess(int errCode, String errMsg);

    /**
     * 退出房间失败
     */
    void onQuitRoomFailed(int errCode, String modude, int errId, String errMsg);

    /**
     * 连接房间被断开
     */
    void onRoomDisconnected(int errCode, String modude, int errId, String errMsg);

    /**
     * 房间解散
     */
    void onGroupDisband(int errCode, String errMsg);

    /**
     * 房间成员进
     */
    void onRoomMemberIn(int errCode, String groudId, String userId);

    /**
     * 房间成员出
     */
    void onRoomMemberOut(int errCode, String groudId, String userId);
}
