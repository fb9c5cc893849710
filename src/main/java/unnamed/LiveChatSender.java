/*
 * Sends live-room chat, gift, management and link signals as JSON text through a ZegoLiveRoom
 * instance, and wraps received JSON in Handler messages for the UI thread. Most senders fill a
 * ChatEntity and pass it to sendChatEntity. That method serialises the entity with short keys in
 * buildExtraJson and picks the normal or big-room send from the shared LiveConstants.onlineCount.
 * Guard chat and danmu are first added to ChatMessageManager's local list, then uploaded by
 * uploadRoomMsg, and broadcast only after that upload succeeds. Link invitations and cancellations
 * go as C2C custom messages through ChatConversation instead of the room channel, and
 * setZegoLiveRoom must run before any room send.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LinkCancelMsgEntity;
import com.mm.michat.zego.model.LinkMemberInfo;
import com.mm.michat.zego.model.PkDataUpdateEntity;
import com.mm.michat.zego.model.StreamUpdateEntity;
import com.tencent.TIMConversationType;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.im.IZegoBigRoomMessageCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @function 处理聊天消息 包括发消息 ，消息的解析
 */

public class LiveChatSender {

    /**
     * Taken from the runtime class's simple name and used as the tag for Log and FileLogger
     * output.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The one shared sender, created on the first getInstance call. The inner senders below also
     * reach it through getInstance(), so they act on this same object.
     */
    private static LiveChatSender instance = null;
    /**
     * Every room send calls this engine. While it is null, the send call throws a
     * NullPointerException, which the send method catches, writes to the file log and reports with
     * the "发送消息异常" toast; the callback is not called.
     */
    private ZegoLiveRoom zegoRoom = null;
    /**
     * Written by both setMessageListener and setCallback. In this class it is read only by
     * getMessageListener.
     */
    public RoomStateListener messageListener;
    /**
     * Online counts up to and including this value use the normal room send, and larger counts use
     * the big-room send. For example, a count of 90 goes through sendRoomMessage and a count of 91
     * through sendBigRoomMessage.
     */
    private int roomSizeLimit = 90;

    /**
     * 群组中请求相互连麦，本端主播发送消息给发起连麦的人
     */
    private ChatConversation imConversation;
    /**
     * Together with imConversation, this keeps only the most recent link send, because each
     * sendAnchorLinkMessage call replaces both before starting its thread.
     */
    ChatMessage pendingMessage;

    /**
     * Checks for null once without the lock and again inside it, so two threads that both see null
     * still create only one instance.
     */
    public static LiveChatSender getInstance() {
        if (instance == null) {
            synchronized (LiveChatSender.class) {
                if (instance == null) {
                    instance = new LiveChatSender();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the given engine as it is and replaces any earlier one; sends made afterwards use the
     * new engine.
     */
    public void setZegoLiveRoom(ZegoLiveRoom zego) {
        zegoRoom = zego;
    }

    public void setMessageListener(RoomStateListener listener) {
        this.messageListener = listener;
    }
    public RoomStateListener getMessageListener() {
        return this.messageListener;
    }

    /**
     * Writes the same field as setMessageListener, so whichever of the two is called last decides
     * the listener.
     */
    public void setCallback(RoomStateListener listener) {
        this.messageListener = listener;
    }

    /**
     * 若人数超过上限我们调用大房间的接口
     */
    public void sendRoomMessageWithEntity(final int type , final String message , final ChatEntity entity, final MessageCallback callback){
        // The catch only sees exceptions thrown while the send is being started, such as a null
        // zegoRoom. Send failures reported later arrive as a non-zero errorCode in the callbacks
        // below.
        try {

            // Uses the normal room message API while the room is small and the big-room API above
            // the limit, so the same message type can travel either way depending on the current
            // count.
            if (LiveConstants.onlineCount <= roomSizeLimit) {
                zegoRoom.sendRoomMessage(type, 1, message, new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int errorCode, String roomID, long messageID) {

                        // An errorCode of 0 counts as success, and the caller gets back the same
                        // entity it passed in. On failure, onError gets the room id, the code and
                        // the message id as text, and sendCommonMsg reads that text as its errMsg.
                        if (errorCode == 0) {
                            if (callback != null)
                                callback.onSuccess(entity);
                        } else {
                            if (callback != null)
                                callback.onError(roomID, errorCode, messageID + "");
                        }
                    }
                });
            } else {
                // The big-room callback reports the message id as a String rather than a long, but
                // the failure path turns it into text the same way.
                zegoRoom.sendBigRoomMessage(type, 1, message, new IZegoBigRoomMessageCallback() {
                    @Override
                    public void onSendBigRoomMessage(int errorCode, String roomID, String messageID) {

                        if (errorCode == 0) {
                            if (callback != null)
                                callback.onSuccess(entity);
                        } else {
                            if (callback != null)
                                callback.onError(roomID, errorCode, messageID + "");
                        }
                    }
                });

            }

        }catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "sendMsg exception = " + e.toString());
            ToastUtils.show("发送消息异常");
        }
    }
    /**
     * Always uses the big-room API, whatever the online count. sendChatEntity routes type
     * MSG_CODE_4103 here, which sendGiftMsg uses.
     */
    public void sendBigRoomMessageWithEntity(final int type , final String message , final ChatEntity entity, final MessageCallback callback){
        try {

                zegoRoom.sendBigRoomMessage(type, 1, message, new IZegoBigRoomMessageCallback() {
                    @Override
                    public void onSendBigRoomMessage(int errorCode, String roomID, String messageID) {

                        if (errorCode == 0) {
                            if (callback != null)
                                callback.onSuccess(entity);
                        } else {
                            if (callback != null)
                                callback.onError(roomID, errorCode, messageID + "");
                        }
                    }
                });


        }catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "sendMsg exception = " + e.toString());
            ToastUtils.show("发送消息异常");
        }
    }

    /**
     * Uses the same count-based routing as sendRoomMessageWithEntity, but on success it hands back
     * the JSON string that was sent instead of an entity.
     */
    public void sendRoomMessage(final int type , final String message, final OnLinkCallback callback) {
        try {
            if (LiveConstants.onlineCount <= roomSizeLimit) {
                zegoRoom.sendRoomMessage(type, 1, message, new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int errorCode, String roomID, long messageID) {
                        if (errorCode == 0) {
                            if (callback != null)
                                callback.onSuccess(message);
                        } else {
                            if (callback != null)
                                callback.onError(roomID, errorCode, messageID + "");
                        }
                    }
                });
            } else {
                zegoRoom.sendBigRoomMessage(type, 1, message,new IZegoBigRoomMessageCallback() {
                    @Override
                    public void onSendBigRoomMessage(int errorCode, String roomID, String messageID) {
                        if (errorCode == 0) {
                            if (callback != null)
                                callback.onSuccess(message);
                        } else {
                            if (callback != null)
                                callback.onError(roomID , errorCode , messageID+"");
                        }
                    }
                });
            }


        }catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "sendMsg exception = " + e.toString());
            ToastUtils.show("发送消息异常");
        }
    }

    /**
     * Sends the JSON text in data but carries a separate object for the success callback. The
     * stream-update and link-member senders pass their entity here.
     */
    public void sendRoomMessageWithData(final int type , final String data , final Object message, final OnLinkCallback callback) {
        try {
            if (LiveConstants.onlineCount <= roomSizeLimit) {
                zegoRoom.sendRoomMessage(type, 1, data, new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int errorCode, String roomID, long messageID) {
                        if (errorCode == 0) {
                            // In the normal room the success callback receives the message object,
                            // such as the StreamUpdateEntity or LinkMemberInfo.
                            if (callback != null)
                                callback.onSuccess(message);
                        } else {
                            if (callback != null)
                                callback.onError(roomID , errorCode , messageID+"");
                        }
                    }
                });
            } else {
                zegoRoom.sendBigRoomMessage(type, 1, data, new IZegoBigRoomMessageCallback() {
                    @Override
                    public void onSendBigRoomMessage(int errorCode, String roomID, String messageID) {
                        if (errorCode == 0) {
                            // Here the success callback receives the data JSON string, not the
                            // message object, so a listener may get either type depending on which
                            // side of roomSizeLimit the count falls.
                            if (callback != null)
                                callback.onSuccess(data);
                        } else {
                            if (callback != null)
                                callback.onError(roomID , errorCode , messageID+"");
                        }
                    }
                });


            }


        }catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "sendMsg exception = " + e.toString());
            ToastUtils.show("发送消息异常");
        }
    }

    /**
     * 点赞等礼物绑定对应的群组消息
     */
    public void sendChatEntity(int type , ChatEntity entity, final MessageCallback callback) {
        // The JSON is built before the route is chosen. If building fails, buildExtraJson returns
        // an empty string and that empty text is still sent.
        String jsonMsg = buildExtraJson(entity);
        // MSG_CODE_4103 always takes the big-room path, and every other type follows the
        // online-count routing in sendRoomMessageWithEntity.
        if (type == LiveConstants.MSG_CODE_4103) {
            sendBigRoomMessageWithEntity(type , jsonMsg, entity, callback);
        }else {
            sendRoomMessageWithEntity(type , jsonMsg, entity, callback);
        }
    }

    /**
     * Builds the room JSON from up to three objects: gift data, a warning block and the main
     * message. The main object gets either the gift block or the text fields, never both.
     */
    private String buildExtraJson(ChatEntity entity){
        String jsonMsg = "";
        try {

            JSONObject giftObj = new JSONObject();
            // The gift object is filled whenever gift data exists, but it is only attached when
            // the gift id is non-empty.
            if (entity.getGiftdata() != null) {
                giftObj.put("a",entity.getGiftdata().getGifturl());
                giftObj.put("b",entity.getGiftdata().getUserid());
                giftObj.put("c",entity.getGiftdata().getCount());
                giftObj.put("d", entity.getGiftdata().getGiftid());
                giftObj.put("e", entity.getGiftdata().getName());
                giftObj.put("f", entity.getGiftdata().getAnimaltype());
                giftObj.put("g", entity.getGiftdata().getGift_price());
                giftObj.put("a2", entity.getGiftdata().getDesc());

                giftObj.put("a3",entity.getGiftdata().getSvg_url());
            }
            JSONObject warnningMsgObj = new JSONObject();

            // The warning block is only attached as "cc", and only in the text branch, so a gift
            // message drops it.
            if (entity.getWarningMsg() != null) {
                warnningMsgObj.put("cc1", entity.getWarningMsg().getUsertitle());
                warnningMsgObj.put("cc2",entity.getWarningMsg().getUsertitlecolor());
                warnningMsgObj.put("cc3",entity.getWarningMsg().getUserdescribe());
                warnningMsgObj.put("cc4", entity.getWarningMsg().getUserdescribecolor());
                warnningMsgObj.put("cc5", entity.getWarningMsg().getUserbutton());
                warnningMsgObj.put("cc6",entity.getWarningMsg().getUserbuttoncolor());
                warnningMsgObj.put("cc7",entity.getWarningMsg().getUserbuttonbackgroundcolor());
            }

            JSONObject msgObj = new JSONObject();
            // The sender's nickname, user id and avatar always come from UserSession. The nickname
            // and user id that callers set on the entity are not serialised; of the sender fields,
            // only usernum goes out, as "t".
            msgObj.put("g", UserSession.getNickname());
            msgObj.put("h", UserSession.getUserid());
            msgObj.put("i", UserSession.getAvatarUrl());
            msgObj.put("k", entity.getType());
            msgObj.put("m", entity.getUser_level());
            msgObj.put("o",entity.getGuard_id());
            // The "t" key is always present, as an empty string when usernum is null or empty. The
            // other fields follow Android's JSONObject.put, which removes a key whose value is
            // null.
            msgObj.put("t", (!TextUtils.isEmpty(entity.getUsernum())) ? entity.getUsernum() : "");
            msgObj.put("msgid",entity.getMsg_id());
            // For example, gift data with gift id "12" gives JSON with "u" and no "j". Gift data
            // with an empty gift id falls to the text branch and sends "j", "l" and the others.
            if (entity.getGiftdata() != null && !TextUtils.isEmpty(entity.getGiftdata().getGiftid())) {
                msgObj.put("u", giftObj);

            } else {
                msgObj.put("j", entity.getMsgContent());
                msgObj.put("l", entity.getPointid());
                msgObj.put("n", entity.getPointnickname());
                msgObj.put("p", entity.getGuard_days());

                msgObj.put("q",entity.getMounts_name());
                msgObj.put("a1",entity.getMount_url());

                msgObj.put("r", entity.isDanmu());
                msgObj.put("s", entity.getDanmuBackground());

                msgObj.put("v",entity.getDan_dazzle());
                msgObj.put("x",entity.getFirst_punch());
                //粉丝勋章
                msgObj.put("y", entity.getFans_medal_name());
                msgObj.put("z", entity.getFans_medal_level());
                //关闭房间字段
                msgObj.put("c_is", entity.getIs_close());   //是否关播
                msgObj.put("c_room", entity.getClose_liveroom());   //关播提示
                if (entity.getWarningMsg() != null) {
                    msgObj.put("cc", warnningMsgObj);
                }

            }

            // Any JSONException, or a null entity, skips this line and lands in the catch, so the
            // method then returns the initial empty string.
            jsonMsg = msgObj.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return  jsonMsg;
    }

    /**
     * 解析文本聊天消息
     */
    public void dispatchChatMessage(int what, String content, Handler uiHandler) {
        try {

            // Parse errors, a null handler and any other exception end in the catch with only a
            // stack trace, so the handler receives nothing.
            ChatEntity entity = JsonHelper.fromJson(content, ChatEntity.class);
            Bundle bundle = new Bundle();
            ArrayList<ChatEntity> datas = new ArrayList<ChatEntity>();
            datas.add(entity);
            // The double cast lets a list of ChatEntity go into the bundle under the String-list
            // key "data". Within the same process the handler gets the entity objects back from
            // that key.
            bundle.putStringArrayList("data", (ArrayList<String>) (Object) datas);

            // msg.what carries the caller's code so the handler can tell message kinds apart; the
            // payload is always a one-element list under "data".
            Message msg = new Message();
            msg.what = what;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析流更新的消息
     */
    public void dispatchStreamUpdate(int what, String content, Handler uiHandler) {
        try {

            // Same flow as dispatchChatMessage, but the JSON is parsed as a StreamUpdateEntity.
            StreamUpdateEntity entity = JsonHelper.fromJson(content, StreamUpdateEntity.class);
            Bundle bundle = new Bundle();
            ArrayList<StreamUpdateEntity> datas = new ArrayList<StreamUpdateEntity>();
            datas.add(entity);
            bundle.putStringArrayList("data", (ArrayList<String>) (Object) datas);

            Message msg = new Message();
            msg.what = what;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析连麦者信息的消息
     */
    public void dispatchLinkMember(int what, String content, Handler uiHandler) {
        try {

            // Same flow again, with the content parsed as a LinkMemberInfo.
            LinkMemberInfo entity = JsonHelper.fromJson(content, LinkMemberInfo.class);
            Bundle bundle = new Bundle();
            ArrayList<LinkMemberInfo> datas = new ArrayList<LinkMemberInfo>();
            datas.add(entity);
            bundle.putStringArrayList("data", (ArrayList<String>) (Object) datas);

            Message msg = new Message();
            msg.what = what;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw content through without parsing, as the only item of a real String list under
     * "data".
     */
    public void dispatchString(int what, String content, Handler uiHandler) {
        try {
            Bundle bundle = new Bundle();
            ArrayList<String> datas = new ArrayList<>();
            datas.add(content);
            bundle.putStringArrayList("data", datas);
            Message msg = new Message();
            msg.what = what;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 主播开始连麦
     */
    public void sendAnchorLinkMessage(AnchorLinkMsgEntity entity, int type, final LinkCallback callback){
        try {
            // Sends to whichever side is not the current user. For example, if the invite id
            // equals the session user id, the message goes to the invited user; otherwise it goes
            // to the inviter.
            String userId = entity.getInvite().equals(UserSession.getUserid()) ?
                    entity.getBeInvite() : entity.getInvite();
            FileLogger.writeLogToFile(TAG, "sendAuchorLinkMsg 0000000000000");
            imConversation = new ChatConversation(userId, TIMConversationType.C2C);
            FileLogger.writeLogToFile(TAG, "sendAuchorLinkMsg 111111111111111");

            // The message time is stored in whole seconds, not milliseconds.
            entity.setMsgTime(System.currentTimeMillis() / 1000);
            // The new conversation and message are first stored in the shared fields, then copied
            // into locals for the thread.
            pendingMessage = new CustomMessage(entity, type);
            final ChatConversation conversation = imConversation;
            final ChatMessage message = pendingMessage;
            FileLogger.writeLogToFile(TAG, "sendAuchorLinkMsg 222222222222222222");
            // The send runs on a new thread with the conversation and message of this call, so a
            // later link message cannot replace them first. Exceptions thrown inside the thread
            // are only logged, and the toast below covers failures before the thread starts.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "sendAuchorLinkMsg thread sendmessage");
                        FileLogger.writeLogToFile(TAG, "sendAuchorLinkMsg thread sendmessage");
                        conversation.sendMessage(message, new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                ChatMessage chatMessage = (ChatMessage) data;
                                FileLogger.writeLogToFile(TAG, "sendAuchorLinkMsg thread sendmessage ok =" + chatMessage.getDesc());
                                if (callback != null)
                                    callback.onSuccess(chatMessage);
                            }

                            @Override
                            public void onFail(int error, String message) {
                                Log.i(TAG, "error =-" + error + " message = " + message);
                                FileLogger.writeLogToFile(TAG, "sendAuchorLinkMsg thread sendmessage error =-" + error + " message = " + message);
                                if (callback != null) {
                                    callback.onFail(error, message);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Errors thrown while the send is starting inside the thread are logged
                        // under the tag "tmessages", not TAG, and the callback is not told.
                        Log.e("tmessages", String.valueOf(e.getMessage()));
                    }
                }
            });
            thread.start();

        }catch (Exception e){
            ToastUtils.show("发送请求异常，无法通知到对方");
        }
    }

    /**
     * 主播主动取消连麦
     */
    public void sendLinkCancelMessage(String targetMember, int type, final LinkCallback callback) {
        try {
            // Unlike the anchor-link send, this one runs on the calling thread. It also replaces
            // imConversation. The cancel entity is left empty, so type is the only thing that
            // tells the receiver what the message is.
            imConversation = new ChatConversation(targetMember, TIMConversationType.C2C);

            LinkCancelMsgEntity linkCancelMessage = new LinkCancelMsgEntity();
            CustomMessage message = new CustomMessage(linkCancelMessage, type);
            imConversation.sendMessage(message, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    ChatMessage chatMessage = (ChatMessage) data;
                    if (callback != null)
                        callback.onSuccess(chatMessage);
                }

                @Override
                public void onFail(int error, String message) {
                    Log.i(TAG, "error =-" + error + " message = " + message);
                    if (callback != null)
                        callback.onFail(error, message);
                }
            });

        }catch (Exception e){
            ToastUtils.show("发送请求异常，无法通知到对方");
        }
    }

    /**
     * 更新房间添加连麦流信息 增删
     */
    public void sendStreamUpdateGroupMsg(int type , StreamUpdateEntity entity , final OnLinkCallback callback){

        try {
            // The keys written here are the ones the receiving side's StreamUpdateEntity parsing
            // expects. The entity itself is passed on as the success object.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("room_id",entity.getRoom_id());
            jsonObject.put("type",entity.getType());
            jsonObject.put("user_id",entity.getUser_id());
            jsonObject.put("stream_id",entity.getStream_id());
            jsonObject.put("mix_stream_id",entity.getMix_stream_id());
            jsonObject.put("timeOut",entity.getTimeOut());
            jsonObject.put("pkTime",entity.getPkTime());
            jsonObject.put("pkPuniTime",entity.getPkPuniTime());

            sendRoomMessageWithData(type , jsonObject.toString() ,  entity, callback);
        } catch (Exception e) {
            Log.i(TAG,"sendStreamUpdateGrounpMsg exception  = "+e.toString());
        }
    }


    /**
     * 连麦者在房间发送信息，自己的信息 增删
     */
    public void sendLinkMemberGroupMsg(int type , LinkMemberInfo info , final OnLinkCallback callback){
        try{
            JSONObject jsonObject = new JSONObject();
            // Serialises the link member's own details for the room; the info object goes along
            // for the success callback.
            jsonObject.put("nickname",info.getNickname());
            jsonObject.put("userId",info.getUserId());
            jsonObject.put("headurl",info.getHeadurl());
            jsonObject.put("streamid",info.getStreamid());
            jsonObject.put("userNum",info.getUserNum());
            sendRoomMessageWithData(type , jsonObject.toString() , info ,callback);
        } catch (Exception e) {
            Log.i(TAG,"sendStreamUpdateGrounpMsg exception  = "+e.toString());
        }

    }

    public void sendStatusGroupMsg(int type ,final int status , final OnLinkCallback callback){
        try{
            JSONObject jsonObject = new JSONObject();
            // The payload holds nothing but the status value, for example {"status":1}.
            jsonObject.put("status",status);

            sendRoomMessage(type, jsonObject.toString(), callback);

        } catch (Exception e) {
            Log.i(TAG,"sendStreamUpdateGrounpMsg exception  = "+e.toString());
        }

    }



    public void sendPkDataToGroup(int type ,final PkDataUpdateEntity entity , final OnLinkCallback callback){
        try{
            // The inner catch takes every exception from building and sending and logs it, so the
            // outer catch is not reached by anything in this block.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("self_pk_result_value", entity.getSelf_pk_result_value());
                jsonObject.put("other_pk_result_value", entity.getOther_pk_result_value());
                jsonObject.put("pk_status",entity.getPk_status());
                jsonObject.put("pk_remain_time",entity.getPk_remain_time());

                sendRoomMessage(type, jsonObject.toString(), callback);

            } catch (Exception e) {
                Log.i(TAG,"sendPKDaatToGroup exception  = "+e.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void sendGuardMsg( String content,  String guard_id , String first_punch, String fans_medal_name,String fans_medal_level, int type){
        // The content is filtered before use, and the filtered text is what is shown locally,
        // uploaded and broadcast.
        String cusContent = DanmakuTextHelper.getInstance().filterContent(content , content);

        final ChatEntity entity = new ChatEntity();
        entity.setMsgContent(cusContent);
        entity.setUsernum(UserSession.getUserName());
        entity.setNickname(UserSession.getNickname());
        entity.setUserid(UserSession.getUserid());
        entity.setGuard_id(guard_id);
        entity.setFirst_punch(first_punch);
        entity.setUser_level(UserSession.getLevel());
        entity.setType(type);
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);
        // This random id, from 0 to 99,999,999, is the local id sent to the server and used in the
        // room JSON. On a -1101 or -8888 upload failure it is replaced by the server's messageId.
        entity.setMsg_id(new Random().nextInt(100000000));
        // The message is added to the local list before any network call, so the sender sees it at
        // once. uploadRoomMsg may later update it if the server rejects it.
        ChatMessageManager.getInstance().addMessage(entity);

        uploadRoomMsg(type , entity);
    }

    /**
     * Unlike sendGuardMsg, this neither filters the content nor uploads it first; it adds the
     * message locally and broadcasts it straight away.
     */
    public void sendFansChatMsg( String content,  String guard_id , String first_punch, String fans_medal_name,String fans_medal_level, int type){
        final ChatEntity entity = new ChatEntity();
        entity.setMsgContent(content);
        entity.setUsernum(UserSession.getUserName());
        entity.setNickname(UserSession.getNickname());
        entity.setUserid(UserSession.getUserid());
        entity.setGuard_id(guard_id);
        entity.setFirst_punch(first_punch);
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);
        entity.setUser_level(UserSession.getLevel());
        entity.setType(type);
        entity.setMsg_id(new Random().nextInt(100000000));
        ChatMessageManager.getInstance().addMessage(entity);

        sendCommonMsg(type , entity);
    }

    /**
     * Only adds a message to the local list and sends nothing. Identity fields come from the
     * arguments, but the level comes from the current session.
     */
    public void saveChatMsg( String content , String userName , String nickName  ,String userID , String guard_id,int type){
        final ChatEntity entity = new ChatEntity();
        entity.setMsgContent(content);
        entity.setUsernum(userName);
        entity.setNickname(nickName);
        entity.setUserid(userID);
        entity.setGuard_id(guard_id);
        entity.setUser_level(UserSession.getLevel());
        entity.setType(type);
        entity.setMsg_id(new Random().nextInt(100000000));
        ChatMessageManager.getInstance().addMessage(entity);
    }
    /**
     * When no live room info is set, nothing is uploaded or broadcast, so a message the caller
     * already added stays only in the local list.
     */
    void uploadRoomMsg(final int type ,final ChatEntity entity){
        if (LiveConstants.liveListInfo != null) {
            String msgforupload = entity.getMsgContent();
            // Removes every occurrence of the stored text from the upload copy only, then clears
            // it so it applies once. For example, content "hi @tom" with strippedText "@tom"
            // uploads "hi ", while the room broadcast keeps the full text.
            if (!TextUtils.isEmpty(strippedText)){
                msgforupload = msgforupload.replace(strippedText, "");
                strippedText="";
            }
            LiveApi.getInstance().uploadRoomMsg( LiveConstants.liveListInfo.anchor, LiveConstants.liveListInfo.room_id,
                    "" + entity.getMsg_id(), msgforupload, new HttpCallback<String>() {

                        @Override
                        public void onSuccess(String data) {
                            Log.i("UploadLiveRoomMsgUtils", "uploadRoomMsg onSuccess data =  " + data);
                            // The room broadcast happens only after the server accepts the upload,
                            // and it uses the entity's original content.
                            sendCommonMsg(type , entity);
                        }

                        @Override
                        public void onFail(int error, String message) {
                            Log.i("UploadLiveRoomMsgUtils", "uploadRoomMsg failed error =  " + error + " message = " + message);
                            // For -1101, the failure message is parsed as JSON and the local copy
                            // is rewritten with the server's text and id. A missing "message"
                            // gives "" and a missing "messageId" gives -1. The message is not
                            // broadcast, and parse errors are ignored.
                            if (error == -1101) {
                                try {
                                    JSONObject jsb = new JSONObject(message);
                                    String dirtyText = "";
                                    long messageId = -1;
                                    if (jsb.has("message"))
                                        dirtyText = jsb.getString("message");
                                    if (jsb.has("messageId"))
                                        messageId = jsb.getLong("messageId");

                                    entity.setMsg_id(messageId);
                                    entity.setMsgContent(dirtyText);
                                    ChatMessageManager.getInstance().updateMessage(entity);
                                } catch (Exception e) {

                                }
                            } else {
                                try {
                                    // For -8888 the order is: post ChatSendFailEvent with the
                                    // original text, rewrite the local copy, then open phone
                                    // binding. If the reply is not JSON, the catch shows the
                                    // bind-phone toast instead. Other error codes are only logged.
                                    if (error == -8888) {
                                        EventBus.getDefault().post(new ChatSendFailEvent(entity.getMsgContent()));
                                        JSONObject jsb = new JSONObject(message);
                                        String dirtyText = "";
                                        long messageId = -1;
                                        if (jsb.has("message"))
                                            dirtyText = jsb.getString("message");
                                        if (jsb.has("messageId"))
                                            messageId = jsb.getLong("messageId");
                                        entity.setMsg_id(messageId);
                                        entity.setMsgContent(dirtyText);
                                        ChatMessageManager.getInstance().updateMessage(entity);
                                        LoginHelper.toBindPhone(AppHolder.getInstance().getCurrent());
                                    }
                                } catch (Exception e) {
                                    if (error == -8888)
                                        ToastUtils.show("请先绑定手机");
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Sends through sendChatEntity using the fixed callback below, which only logs and may toast.
     */
    void sendCommonMsg(int type,ChatEntity entity){
        getInstance().sendChatEntity(type,entity, new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendCommonMsg onSuccess");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "sendCommonMsg failed errCode|" + errCode + "|errMsg|" + errMsg);
                // errMsg holds the message-id text from the send callbacks, so an id of "0"
                // produces no toast and any other value is shown.
                if (!"0".equals(errMsg))
                    ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * 发弹幕
     */
    public void sendDanmu(int dazzle , int background, String guard_id , String first_punch, String content,String fans_medal_name, String fans_medal_level,int type){
        // An illegal message is rejected with a toast before it is added locally or sent anywhere.
        if (DanmakuTextHelper.getInstance().containsIllegal(content)) {
            ToastUtils.show("消息违规或留联系方式，请检查后发送");
            return;
        }
        String cusContent = DanmakuTextHelper.getInstance().filterContent(content , content);

        final ChatEntity entity = new ChatEntity();
        // The danmu flag, dazzle and background are serialised as "r", "v" and "s" in the text
        // branch of buildExtraJson.
        entity.setDanmu(true);
        entity.setDan_dazzle(dazzle);
        entity.setDanmuBackground(background);
        entity.setGuard_id(guard_id);
        entity.setFirst_punch(first_punch);
        entity.setMsgContent(cusContent);
        entity.setUsernum(UserSession.getUserName());
        entity.setNickname(UserSession.getNickname());
        entity.setUserid(UserSession.getUserid());
        entity.setType(type);
        entity.setUser_level(UserSession.getLevel());
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);
        entity.setMsg_id(new Random().nextInt(100000000));


        ChatMessageManager.getInstance().addMessage(entity);

        uploadRoomMsg(type , entity);
    }
    /**
     * 踢人，禁言
     */
    public void sendManageAction(final int type, String mangerUserId, final String pointId,final String pointNickname,final int duration,String noticeUrl){
        // A null or empty manager id falls back to the current session user.
        final String manageId = TextUtils.isEmpty(mangerUserId) ? UserSession.getUserid() : mangerUserId;
        // Types 4100, 4101 and 4104 (unmute) first go through the server call, and the room is told
        // only when errno is 0. Any other type is broadcast at once, with no server call.
        if (type == LiveConstants.MSG_CODE_4100 || type == LiveConstants.MSG_CODE_4101 || type == LiveConstants.MSG_CODE_4104){

            // The last message index and duration are sent to the server as strings.
            ChatMessageManager.getInstance().manageUser(manageId, ""+LiveConstants.lastMessageIndex, ""+duration, pointId, noticeUrl, new HttpCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getErrno() == 0){
                        ChatEntity entity = new ChatEntity();
                        String msgContent = "";
                        // The text is picked by type and starts with a space. The receiver
                        // presumably shows it after the target's nickname, which is carried as
                        // "n".
                        if (type == LiveConstants.MSG_CODE_4100){
                            msgContent = " 被管理员移除直播间";
                        }else if (type == LiveConstants.MSG_CODE_4101){
                            msgContent = " 被管理员禁言";
                        }else if (type == LiveConstants.MSG_CODE_4104){
                            msgContent = " 被管理员解除禁言";
                        }
                        entity.setMsgContent(msgContent);
                        entity.setNickname(UserSession.getNickname());
                        entity.setUsernum(UserSession.getUserName());
                        entity.setUserid(UserSession.getUserid());
                        entity.setPointid(pointId);
                        entity.setPointnickname(pointNickname);
                        entity.setType(type);



                        getInstance().sendChatEntity(type,entity , new MessageCallback() {
                            @Override
                            public void onSuccess(ChatEntity msg) {
                                Log.i(TAG, "sendCustomRemoveMsg onSuccess");

                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);

                            }
                        });

                    }else {
                        ToastUtils.show(response.getContent());
                    }
                }

                @Override
                public void onFail(int error, String message) {
                    // Only error -2 is shown to the user; other failures here pass silently.
                    if (error == -2)
                        ToastUtils.show(message);
                }
            });

        }else {

            ChatEntity entity = new ChatEntity();
            entity.setMsgContent(" 被管理员解除禁言");
            entity.setNickname(UserSession.getNickname());
            entity.setUserid(UserSession.getUserid());
            entity.setPointid(pointId);
            entity.setPointnickname(pointNickname);
            entity.setType(type);

            getInstance().sendChatEntity(type,entity , new MessageCallback() {
                @Override
                public void onSuccess(ChatEntity msg) {
                    Log.i(TAG, "sendCustomRemoveMsg onSuccess");

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
                }
            });
        }
    }
    /**
     * 设置 取消 房管
     * @param operateType 1 添加房管
     */
    public void sendAdminOperationMsg(final int type, final String userid,final String pointNickname,String roomid,final String operateType){
        // The server call comes first; the event and the room broadcast follow only when errno is
        // 0.
        ChatMessageManager.getInstance().operateAdmin(roomid, userid, operateType,new HttpCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.i(TAG, "operationAdmin onSuccess");
                if (response.getErrno() == 0) {

                    // Only "1" marks the user as added as an admin; any other value, including
                    // null, posts a removal event.
                    if ("1".equals(operateType)){
                        EventBus.getDefault().post(new AdminChangedEvent(roomid, userid, true));
                    } else {
                        EventBus.getDefault().post(new AdminChangedEvent(roomid, userid, false));
                    }
                    // The content is empty; the target user travels as pointid and pointnickname,
                    // which become "l" and "n".
                    ChatEntity entity = new ChatEntity();
                    entity.setMsgContent("");
                    entity.setNickname(UserSession.getNickname());
                    entity.setUserid(UserSession.getUserid());
                    entity.setPointid(userid);
                    entity.setPointnickname(pointNickname);
                    entity.setType(type);



                    getInstance().sendChatEntity(type,entity , new MessageCallback() {
                        @Override
                        public void onSuccess(ChatEntity msg) {
                            Log.i(TAG, "sendCustomRemoveMsg onSuccess");

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);

                        }
                    });
                }else {
                    ToastUtils.show(response.getContent());
                }
            }

            @Override
            public void onFail(int error, String message) {
                // On failure nothing is posted or broadcast, and the user is not told.
                Log.i(TAG, "operationAdmin onFail");
            }
        });
    }

    /**
     * The user_id and nickname arguments go into the entity, but buildExtraJson takes "g", "h" and
     * "i" from UserSession. Only userNum, level, guard and medal values from the arguments reach
     * the JSON.
     */
    public void sendGroupCmdWithMount(final int type  , final String user_id, final String user_level, String guard_id,final String first_punch,final String nickname,final String userNum,
                                      String fans_medal_name,String fans_medal_level, String mount_url, String mounts_name){
        final ChatEntity entity = new ChatEntity();
        entity.setMsgContent("");
        entity.setUserid(user_id);
        entity.setUser_level(user_level);
        entity.setNickname(nickname);
        entity.setUsernum(userNum);
        entity.setGuard_id(guard_id);
        entity.setFirst_punch(first_punch);
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);
        // The mount fields are set only when non-empty, so otherwise "q" and "a1" keep whatever
        // the new entity held before.
        if (!TextUtils.isEmpty(mounts_name)){
            entity.setMounts_name(mounts_name);
        }
        if (!TextUtils.isEmpty(mount_url)){
            entity.setMount_url(mount_url);
        }
        entity.setType(type);


        getInstance().sendChatEntity(type,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendGroupCmdCommon onSuccess");

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
            }
        });
    }
    /**
     * The same broadcast as sendGroupCmdWithMount, without mount, first-punch or medal fields.
     */
    public void sendGroupCmdCommon(final int type  , final String user_id, final String user_level, final String nickname,final String userNum, String guard_id){
        final ChatEntity entity = new ChatEntity();
        entity.setMsgContent("");
        entity.setUserid(user_id);
        entity.setUser_level(user_level);
        entity.setNickname(nickname);
        entity.setUsernum(userNum);
        entity.setGuard_id(guard_id);
        entity.setType(type);

        getInstance().sendChatEntity(type,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendGroupCmdCommon onSuccess");

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
            }
        });
    }
    public void sendRedPacketMsg( int type  ,  String guard_id, String fans_medal_name, String fans_medal_level){
        String nick = "";
        if (!TextUtils.isEmpty(UserSession.getNickname()))
            nick= UserSession.getNickname();
        else
            nick= UserSession.getUserName();

        // An empty or null guard id is sent as "0"; for example, a guard_id of "" yields "o":"0"
        // in the JSON.
        if (TextUtils.isEmpty(guard_id)){
            guard_id = "0";
        }

        final ChatEntity entity = new ChatEntity();
        // The red-packet text is fixed, and pointid and pointnickname are set to empty strings, so
        // the JSON carries "l":"" and "n":"".
        entity.setMsgContent("在直播间发了一个红包");
        entity.setUserid(UserSession.getUserid());
        entity.setNickname(UserSession.getNickname());
        entity.setUsernum(UserSession.getUserName());

        entity.setUser_level(UserSession.getLevel());
        entity.setGuard_id(guard_id);
        entity.setPointid("");
        entity.setPointnickname("");
        entity.setType(type);
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);


        getInstance().sendChatEntity(type,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendEnvelopes onSuccess");

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
            }
        });
    }
    /**
     * Only the type and the warning block are set. Because there is no gift data, buildExtraJson
     * takes the text branch and nests the block under "cc".
     */
    public void sendWarningMsg(int type  , ChatEntity.WarningMsgBean warningMsg){
        final ChatEntity entity = new ChatEntity();
        entity.setType(type);
        entity.setWarningMsg(warningMsg);

        getInstance().sendChatEntity(type,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendGroupCmdCommon showWarnindDialog onSuccess");

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
            }
        });
    }

    /**
     * The room-state values go out as "c_is" and "c_room" in the text branch of buildExtraJson.
     */
    public void sendCloseRoomMsg(int type, String is_close, String close_liveroom){
        ChatEntity entity = new ChatEntity();
        entity.setType(type);
        entity.setIs_close(is_close);
        entity.setClose_liveroom(close_liveroom);

        getInstance().sendChatEntity(type,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendGroupCmdCommon showWarnindDialog onSuccess");
                // Posts LiveStatusEvent "1" on success and "0" on a reported failure. If the send
                // throws before starting, neither event is posted.
                EventBus.getDefault().post(new LiveStatusEvent("1"));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
                EventBus.getDefault().post(new LiveStatusEvent("0"));
            }
        });
    }

    /**
     * 发送礼物消息
     */
    public void sendGiftMsg(String pointId, String pointNickname, ChatEntity.GiftdataBean giftData, String guard_id, String fans_medal_name, String fans_medal_level){
        ChatEntity entity = new ChatEntity();
        entity.setMsgContent("");
        entity.setNickname(UserSession.getNickname());
        entity.setUsernum(UserSession.getUserName());
        entity.setUserid(UserSession.getUserid());
        entity.setGiftdata(giftData);
        entity.setPointid(pointId);
        entity.setPointnickname(pointNickname);
        // The entity's own type is 200, which goes out as "k", while the send uses MSG_CODE_4103,
        // so gift messages always use the big-room path.
        entity.setType(200);
        entity.setUser_level(UserSession.getLevel());
        entity.setGuard_id(guard_id);
        entity.setFans_medal_name(fans_medal_name);
        entity.setFans_medal_level(fans_medal_level);
        // The gift is added to the local list before the send, whether or not the broadcast later
        // succeeds.
        ChatMessageManager.getInstance().addMessage(entity);

        getInstance().sendChatEntity(LiveConstants.MSG_CODE_4103,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendCustomGiftMsg onSuccess");

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "module|"+module+"errCode|" + errCode + "errMsg|" + errMsg);
            }
        });
    }

    public void sendEnvelopeId(String envelopes_id) {
        final ChatEntity entity = new ChatEntity();
        entity.setEnvelopes_id(envelopes_id);

       // Goes through sendEnvelopeEntity, whose JSON holds only the envelope id.
       getInstance().sendEnvelopeEntity(LiveConstants.MSG_CODE_4111,entity , new MessageCallback() {
            @Override
            public void onSuccess(ChatEntity msg) {
                Log.i(TAG, "sendCommonMsg onSuccess");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "sendCommonMsg failed errCode|" + errCode + "|errMsg|" + errMsg);
                // Unlike sendCommonMsg, this shows a toast for every error, including an errMsg of
                // "0".
                ToastUtils.show(errMsg);
            }
        });
    }
    /**
     * Follows the online-count routing; unlike sendChatEntity, no type here forces the big-room
     * path.
     */
    public void sendEnvelopeEntity(int type , ChatEntity entity, final MessageCallback callback) {
        String jsonMsg = buildEnvelopeJson(entity);
        sendRoomMessageWithEntity(type , jsonMsg, entity, callback);
    }

    /**
     * Builds JSON holding only the envelope id under "w", with no sender fields. It returns "" if
     * building fails.
     */
    private String buildEnvelopeJson(ChatEntity entity){
        String jsonMsg = "";
        try {

            JSONObject msgObj = new JSONObject();
            msgObj.put("w", entity.getEnvelopes_id());   //抽取红包id

            jsonMsg = msgObj.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return  jsonMsg;
    }

    /**
     * A one-shot value: uploadRoomMsg uses it only when live room info is set and the value is
     * non-empty, and then clears it. It must be set before sendGuardMsg or sendDanmu to affect
     * that message's upload.
     */
    private String strippedText;
    public void setStrippedText(String obj) {
        strippedText = obj;
    }
}
