package unnamed;

import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.entity.CustomMessage;
import com.mm.michat.chat.model.MsgPay;
import com.mm.michat.chat.model.OtherUserModel;
import com.mm.michat.chat.model.OtherUserModel_Table;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装TIMConversation，管理TIMConversation和聊天有关的操作
 */

public class ChatConversation {

    private static final String TAG = "ChatService";

    private TIMConversation conversation;
    public static final int PAGE_SIZE = 20;
    /**
     * Set by the constructor. It is used only for failure logs and analytics, not for routing
     * sends.
     */
    private String peerId = "";

    /**
     * If the IM has no logged-in user and autoLogin is on, IM is initialised again and a relogin
     * is started. The conversation is fetched in both cases.
     */
    public ChatConversation(String peerId, TIMConversationType type) {
        if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && MiChatApplication.autoLogin) {
            MiChatApplication.getInstance().initIM();
            LoginHelper.login(MiChatApplication.getInstance());
            FileLogger.writeLogToFile(TAG, "IM登录账户为空的情况下获取用户会话");
            AppLogger.debug(TAG, "IM重新登录账户");
        } else {
            AppLogger.debug(TAG, "IM登录账户正常或者不需要自动登录");
        }

        conversation = TIMManager.getInstance().getConversation(type, peerId);
        this.peerId = peerId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void sendMessage(final ChatMessage message, final HttpCallback<ChatMessage> callback) {

        // The send sound plays only when the setting is exactly 1, the message is not a
        // CustomMessage, and no sound is already playing.
        if (SharedPrefs.getInt(SharedPrefs.KEY_SOUND_ENABLED) == 1) {
            if (!(message instanceof CustomMessage) && !VolumeController.isPlaying()) {
                VolumeController.play(VolumeController.MESSAGE_SOUND);
            }
        }

        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                AppLogger.error("onError---->code=" + code + ", desc=" + desc);
                FileLogger.writeLogToSdcard(TAG, "onError---->code=" + code + ", desc=" + desc);
                // An empty option means this failure is also sent to analytics.
                handleSendFailure(code, desc, message, peerId, "");
                MessageStatusReporter.getInstance().report(message, false, code, desc, null);
                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                // Success is reported with code 1 and no pay info. The pay variant passes payInfo
                // only on success, and failures always report null.
                MessageStatusReporter.getInstance().report(message, true, 1, "", null);
                callback.onSuccess(message);
            }
        });
        // This runs straight after handing the message to the conversation, without waiting for
        // either send callback.
        MessageSender.getInstance().send(message.getTimMessage());
    }

    public void sendKeepLiveMessage(final ChatMessage message, final HttpCallback<ChatMessage> callback) {

        // Keep-alive messages fall back to a C2C conversation with LIVE_KEEP_ALIVE_ADMIN when the
        // current conversation has no type. The replacement is stored in the field, so every later
        // send on this instance also goes there, while peerId keeps its old value for failure
        // logs.
        if (conversation.getType() == null) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, Constants.LIVE_KEEP_ALIVE_ADMIN);
        }
        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                // Here the caller is notified before failure handling, and no status report is
                // sent for keep-alive messages.
                callback.onFail(code, desc);
                handleSendFailure(code, desc, message, peerId, "keeplive");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                callback.onSuccess(message);
            }
        });
        MessageSender.getInstance().send(message.getTimMessage());
    }

    /**
     * 发送消息，收费
     *
     * @param message
     * @param payInfo
     * @param callback
     */
    public void sendMessageWithPay(final ChatMessage message, final MsgPay payInfo, final HttpCallback<ChatMessage> callback) {

        if (SharedPrefs.getInt(SharedPrefs.KEY_SOUND_ENABLED) == 1) {
            if (!(message instanceof CustomMessage) && !VolumeController.isPlaying()) {
                VolumeController.play(VolumeController.MESSAGE_SOUND);
            }
        }

        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                AppLogger.error("onError---->code=" + code + ", desc=" + desc);
                FileLogger.writeLogToSdcard(TAG, "sendMessage onError---->code=" + code + ", desc=" + desc);
                handleSendFailure(code, desc, message, peerId, "");
                MessageStatusReporter.getInstance().report(message, false, code, desc, null);
                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                FileLogger.writeLogToSdcard(TAG, "sendMessage  onSuccess ---->MsgId()=" + message.getMsgId() + ", MsgSeq=" + message.getMsgSeq());
                MessageStatusReporter.getInstance().report(message, true, 1, "", payInfo);
                callback.onSuccess(message);
            }
        });
        MessageSender.getInstance().send(message.getTimMessage());
    }

    public void sendOnlineMessage(TIMMessage message) {
        // The result of an online send is ignored in both callbacks.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                //发送消息失败，错误码
            }

            @Override
            public void onSuccess(TIMMessage message) {
                //发送消息成功；
            }
        });
    }

    /**
     * 发送视频通话心跳包
     * @param message
     * @param callback
     */
    public void sendCallHeartMessage(final ChatMessage message, final HttpCallback<ChatMessage> callback) {

        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                AppLogger.error("onError---->code=" + code + ", desc=" + desc);
                handleSendFailure(code, desc, message, peerId, "callheart");
                // The failure code is stored in the message's custom int before the callback, so
                // the caller can read it from the message.
                message.getTimMessage().setCustomInt(code);

                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                callback.onSuccess(message);
            }
        });
        MessageSender.getInstance().send(message.getTimMessage());
    }

    /**
     * 主播端生成作证心跳包请求界面
     * @param message
     * @param callback
     */
    public void sendLiveTakeTwoMessage(final ChatMessage message, final HttpCallback<ChatMessage> callback) {

        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                AppLogger.error("onError---->code=" + code + ", desc=" + desc);
                handleSendFailure(code, desc, message, peerId, "LiveTakeTwocallheart");

                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                callback.onSuccess(message);
            }
        });
        MessageSender.getInstance().send(message.getTimMessage());
    }

    public void sendCustomVoiceMessage(final ChatMessage message, final HttpCallback<ChatMessage> callback) {

        // The voice variants play the sound without the CustomMessage check.
        if (SharedPrefs.getInt(SharedPrefs.KEY_SOUND_ENABLED) == 1) {
            if (!VolumeController.isPlaying()) {
                VolumeController.play(VolumeController.MESSAGE_SOUND);
            }
        }

        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                // Voice send failures do not go through handleSendFailure, so they never trigger a
                // relogin, a QalService start or the bind-mobile route.
                AppLogger.error("onError---->code=" + code + ", desc=" + desc);
                FileLogger.writeLogToSdcard(TAG, "sendCustomVoiceMessage onError---->code=" + code + ", desc=" + desc);
                MessageStatusReporter.getInstance().report(message, false, code, desc, null);
                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                MessageStatusReporter.getInstance().report(message, true, 1, "", null);

                callback.onSuccess(message);
            }
        });
        MessageSender.getInstance().send(message.getTimMessage());
    }

    public void sendCustomVoiceMessageWithPay(final ChatMessage message, final MsgPay payInfo, final HttpCallback<ChatMessage> callback) {

        if (SharedPrefs.getInt(SharedPrefs.KEY_SOUND_ENABLED) == 1) {
            if (!VolumeController.isPlaying()) {
                VolumeController.play(VolumeController.MESSAGE_SOUND);
            }
        }

        conversation.sendMessage(message.getTimMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                AppLogger.error("onError---->code=" + code + ", desc=" + desc);
                FileLogger.writeLogToSdcard(TAG, "sendCustomVoiceMessage onError---->code=" + code + ", desc=" + desc);
                MessageStatusReporter.getInstance().report(message, false, code, desc, null);
                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                AppLogger.error("onSuccess---->msg" + msg);
                FileLogger.writeLogToSdcard(TAG, "sendCustomVoiceMessage  onSuccess ---->MsgId()=" + message.getMsgId() + ", MsgSeq=" + message.getMsgSeq());
                MessageStatusReporter.getInstance().report(message, true, 1, "", payInfo);
                callback.onSuccess(message);
            }
        });
        MessageSender.getInstance().send(message.getTimMessage());
    }

    /**
     * @param code
     * @param desc
     * @param message
     * @param peerId
     * @param sendFailOption  "keeplive"-保活指令，"callheart"-视频通话中心跳包，其它-各种业务发送失败
     */
    private void handleSendFailure(int code, String desc, ChatMessage message, String peerId, String sendFailOption) {

        // Each step runs in its own try block, so an exception in routing or analytics does not
        // stop the file log or the recovery below.
        try {
        	if(code == ErrorCodes.NEED_BIND_MOBILE){
        		SchemeRouter.route("in://bindmobile?type=livecommonmessage", RouteParamsProvider.getInstance().getRouteParams());
        	}
            // Codes of 120000 and above stop here, so they skip analytics, the file log and all
            // relogin or service recovery below. The bind-mobile route above still runs, because
            // it comes before this return.
            if (code >= 120000) {
                return;
            }

            // Only ordinary sends pass an empty option. Keep-alive, call-heartbeat and take-two
            // failures are never counted by analytics.
            if (StringUtils.isEmpty(sendFailOption)) {
                AnalyticsTracker.getInstance().trackSendError(String.valueOf(code), desc, message.getDesc(), peerId);
            }
        } catch (Exception e) {
            AppLogger.warn(e.getMessage());
        }
        try {
            FileLogger.writeLogToFile(TAG, "发送消息失败--错误码=" + code + "--错误信息=" + desc +
                    "--失败消息内容描述=" + message.getDesc() + "--失败消息ID=" + message.getMsgId() +
                    "--发送者ID=" + UserSession.getUserid() + "--接受者ID=" + peerId);
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
        }

        // For 6013, the "surfaceview" resource is released and pending tasks are processed first.
        // A relogin is then started only when no IM user is logged in and autoLogin is on. Both
        // IMInitHelper branches take the same relogin decision and differ only in the debug log.
        if (code == 6013) {
            ILiveSDK.getInstance().getDispatch().releaseResource("surfaceview", null);
            ILiveSDK.getInstance().getDispatch().processTask();
            if (IMInitHelper.isInited(MiChatApplication.getInstance())) {
                AppLogger.debug(TAG, "发送消息失败--错误码 = " + code + "初始化IM= ok");
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "初始化IM= ok");
                if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && MiChatApplication.autoLogin) {
                    LoginHelper.login(MiChatApplication.getInstance());
                    AppLogger.debug(TAG, "发送消息失败--错误码 = " + code + "重新登录");
                    FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "重新登录");
                } else {
                    AppLogger.debug(TAG, "发送消息失败--错误码 = " + code + "不需要重新登录");
                    FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "不需要重新登录");
                }
            } else {
                if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && MiChatApplication.autoLogin) {
                    LoginHelper.login(MiChatApplication.getInstance());
                    AppLogger.debug(TAG, "发送消息失败--错误码 = " + code + "重新登录");
                    FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "重新登录");
                } else {
                    AppLogger.debug(TAG, "发送消息失败--错误码 = " + code + "不需要重新登录");
                    FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "不需要重新登录");
                }
            }
        }
        else if (code == 6014) {
            if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && MiChatApplication.autoLogin) {
                LoginHelper.login(MiChatApplication.getInstance());
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "重新登录");
            } else {
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "已登录 无需重新登录");
            }
        } else if (code == 6004) {
            if (StringUtils.isEmpty(TIMManager.getInstance().getLoginUser()) && MiChatApplication.autoLogin) {
                LoginHelper.login(MiChatApplication.getInstance());
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "重新登录");
            } else {
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "已登录 无需重新登录");
            }
        } else if (code == 6200
                || code == 6012
                || code == 114005
                || code == 6209) {
            // 这些错误码不做处理
        } else if (code == 6205) {//启动QalService
            if (!QalService.inited) {
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "---QalService未启动，调用方法启动");
                try {
                    // The flag is set when device uptime is under 300000 ms, that is under 5
                    // minutes since boot.
                    QalService.sIsCreatedByAutoBoot = SystemClock.elapsedRealtime() < 300000;
                    Intent intent = new Intent(MiChatApplication.getInstance(), QalService.class);
                    MiChatApplication.getInstance().startService(intent);
                } catch (RuntimeException e) {
                    FileLogger.writeLogToFile(TAG, "QalService启动--错误1 = " + e.getMessage());
                    AppLogger.error("startService RuntimeException:" + e.getMessage());
                } catch (Exception e) {
                    FileLogger.writeLogToFile(TAG, "QalService启动--错误2 = " + e.getMessage());
                    AppLogger.error("startService exception:" + e.getMessage());
                }
            } else {
                FileLogger.writeLogToFile(TAG, "发送消息失败--错误码 = " + code + "---QalService已经启动");
            }
        }
    }


    /**
     * 分页拉取消息
     *
     * @param last     加载更多消息的时候需要传入上次拉取到消息的最后一条，获取当前会话最新消息的时候传入null
     * @param callback 成功回调会传回去一个消息的列表
     */
    public void loadHistoryMessages(@Nullable TIMMessage last, final HttpCallback<List<ChatMessage>> callback) {
        // This fetches up to PAGE_SIZE messages older than last, or the newest ones when last is
        // null. The callback gets the page on success with a non-null list, and the error code
        // on failure.
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "get message error" + desc);
                callback.onFail(code, desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {

                if (timMessages != null) {
                    List<ChatMessage> messages = new ArrayList<>();

                    // i counts every raw message, including dropped ones, so it stays aligned with
                    // timMessages indexes.
                    int i = -1;
                    for (TIMMessage message : timMessages) {
                        ChatMessage chatMessage;
                        i++;
                        chatMessage = MessageConverter.convert(message, 0L);
                        OtherUserInfoReqParam param = new OtherUserInfoReqParam();
                        param.userid = message.getSender();
                        if (param != null) {
                            chatMessage.setUserParam(param);
                        }
                        int summaryCode = MessageParser.parseCode(chatMessage.getDesc());
                        // Messages with summary codes 129–135 or 803 are removed from the
                        // underlying TIMMessage store. They also fail the filter below, so they
                        // never reach the caller.
                        if ((summaryCode >= 129 && summaryCode <= 135) || summaryCode == 803) {
                            chatMessage.getTimMessage().remove();
                        }

                        Log.i(TAG, "desrc = " + chatMessage.getDesc() + " status = " + chatMessage.getStatus() + " len = " + chatMessage.getDesc().length());
                        Log.i(TAG, "summary = " + chatMessage.getSummary() + " getCustomStr = " + chatMessage.getCustomStr());

                        // Only summary codes -1, 800, 801, 8888 and anything of 1000 or more are
                        // returned. All other codes are dropped from the page.
                        if (summaryCode == -1 || summaryCode >= 1000 || summaryCode == 800 ||
                                summaryCode == 801 || summaryCode == 8888) {
                            // The next message comes from the raw page, not the filtered list, so
                            // it may be a message that was dropped. The last raw message gets
                            // null.
                            if (i != timMessages.size() - 1) {
                                chatMessage.setNextMessage(timMessages.get(i + 1));
                            } else {
                                chatMessage.setNextMessage(null);
                            }
                            messages.add(chatMessage);
                        }
                    }
                    callback.onSuccess(messages);
                }
            }
        });
    }

    /**
     * @return 最后一条消息的Seq
     */
    public long getLastMessageSeq() {
        List<TIMMessage> messages = new ArrayList<>();
        long seq = 0;
        // The current time in milliseconds is passed as the argument. The seq of the first
        // returned message is used, or 0 when nothing comes back.
        messages = conversation.getLastMsgs(System.currentTimeMillis());
        if (messages != null && messages.size() > 0) {
            seq = messages.get(0).getSeq();
            AppLogger.debug("MESSAGETEST", "服务器1111消息seq为：" + seq);
        }
        return seq;
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    public void markAsRead() {
        conversation.setReadMessage();
    }

    /**
     * 删除消息
     *
     * @param callBack
     */
    public void deleteLocalMessage(TIMCallBack callBack) {

        conversation.deleteLocalMessage(callBack);
    }

    public void saveDraft(TIMMessage message) {
        // The old draft is cleared first, so a null or empty message leaves the conversation with
        // no draft.
        conversation.setDraft(null);
        if (message == null || message.getElementCount() <= 0) return;
        TIMMessageDraft draft = new TIMMessageDraft();
        // Each element of the message is copied into the draft in order.
        for (int i = 0; i < message.getElementCount(); ++i) {
            draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    /**
     * 查询对方模型，返回对方模型model
     *
     * @param userid
     * @return
     */
    public static OtherUserModel queryOtherUser(String userid) {
        OtherUserModel otheruser = null;
        try {
            // A null or empty userid returns null without querying. Null is also returned when no
            // row matches or the query throws.
            if (userid == null || userid.equals("")) {
                otheruser = null;
            } else {
                otheruser = new Select().from(OtherUserModel.class).where(OtherUserModel_Table.userid.eq(userid)).querySingle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            otheruser = null;
        }
        return otheruser;
    }
}
