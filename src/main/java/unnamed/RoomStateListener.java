package unnamed;

import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoConversationMessage;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.HashMap;

/**
 * What the live room screen hands on to the room's UI (RoomFragment): the login result of the
 * anchor or the audience, room members, room messages and connection events.
 */
public interface RoomStateListener {
    void onAnchorLogin(int errorCode, ZegoStreamInfo[] streamInfos);

    void onAnchorLoginFailed(int errorCode, ZegoStreamInfo[] streamInfos);

    void onAudienceLogin(int errorCode, ZegoStreamInfo[] streamInfos);

    void onAudienceLoginFailed(int errorCode, ZegoStreamInfo[] streamInfos);

    void onUserUpdate(ZegoUserState[] listUser, int updateType);

    void onRecvRoomMessage(String roomID, ZegoRoomMessage[] listMsg);

    void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] listMsg);

    void onConversationMessage(String from, String to, ZegoConversationMessage message);

    void onKickOut(int reason, String roomID);

    void onDisconnect(int errorCode, String roomID);

    void onReconnect(int errorCode, String roomID);

    void onTempBroken(int errorCode, String roomID);

    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);
}
