package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.bean.CallSystemTipsBean;
import com.mm.michat.utils.CallVideoUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.callsdk.ILVCallConstants;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallOption;
import com.tencent.callsdk.ILVIncomingListener;
import com.tencent.callsdk.ILVIncomingNotification;
import com.tencent.ilivesdk.ILiveSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the call SDK: dials, answers, rejects and ends calls, rings while a call is
 * not yet connected, routes the audio, and turns the SDK's call callbacks into CallStateEvents and
 * incoming calls into the answer screen. It also hands the custom IM messages of a call on as
 * events: the peer's camera and gifts, the server's moderation command and system tips.
 */
public class CallManager implements ILVCallListener, ILVIncomingListener, TIMMessageListener {
    private static CallManager instance;

    /** Call type (1 voice, 2 video) of each call this side knows. */
    private final Map<Integer, Integer> callTypes = new HashMap<>();
    private int currentCallId;

    private CallManager() {
        ILVCallManager.getInstance().addCallListener(this);
        ILVCallManager.getInstance().addIncomingListener(this);
    }

    /** The call manager, listening to the IM client for the calls' custom messages (again after an IM reset). */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        TIMManager.getInstance().addMessageListener(instance);
        return instance;
    }

    /**
     * Calls peerId; the custom parameter carries this user's card and the texts the callee shows.
     * Returns the call id, or -1 when the SDK refuses the call.
     */
    public int makeCall(AudioManager audioManager, String peerId, int callType, String inMode, String calledTips,
                        String callPrice, String callFrom, int roomId) {
        ILVCallOption option = new ILVCallOption(UserSession.getUserid())
                .callType(callType)
                .customParam(buildCustomParam(inMode, calledTips, callPrice, callFrom));
        if (roomId != 0) {
            option.setRoomId(roomId);
        }
        int callId = ILVCallManager.getInstance().makeCall(peerId, option);
        if (callId != -1) {
            currentCallId = callId;
            callTypes.put(callId, callType);
            CallSessionManager.getInstance().addCall(callId);
            MiChatApplication.callState = callType;
            if (!VolumeController.isPlaying()) {
                VolumeController.play(VolumeController.CALL_RING);
            }
        }
        return callId;
    }

    private String buildCustomParam(String inMode, String calledTips, String callPrice, String callFrom) {
        try {
            JSONObject param = new JSONObject();
            param.put("userid", UserSession.getUserid());
            param.put("nickname", UserSession.getNickname());
            param.put("headpho", UserSession.getAvatarUrl());
            param.put("isMode", inMode == null ? "" : inMode);
            param.put("calledTips", calledTips == null ? "" : calledTips);
            param.put("callPrice", callPrice == null ? "" : callPrice);
            param.put("callFrom", callFrom == null ? "" : callFrom);
            return param.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public void acceptCall(int callId, String hostId, int callType) {
        stopRing();
        currentCallId = callId;
        callTypes.put(callId, callType);
        CallSessionManager.getInstance().addCall(callId);
        MiChatApplication.callState = callType;
        ILVCallManager.getInstance().acceptCall(callId, new ILVCallOption(hostId).callType(callType));
    }

    /** Refuses an incoming call (or gives up an outgoing one not yet answered). */
    public void reject(int callId) {
        stopRing();
        CallSessionManager.getInstance().removeCall(callId);
        MiChatApplication.callState = 0;
        ILVCallManager.getInstance().rejectCall(callId);
    }

    /** Ends the call for both sides. */
    public void hangUp(int callId) {
        stopRing();
        CallSessionManager.getInstance().removeCall(callId);
        MiChatApplication.callState = 0;
        ILVCallManager.getInstance().endCall(callId);
    }

    public void stopRing() {
        if (VolumeController.isPlaying()) {
            VolumeController.stop();
        }
    }

    /** Speaker on or earpiece; once connected the SDK's audio output follows too. */
    public void setSpeaker(AudioManager audioManager, boolean on, boolean connected) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
        if (connected && ILiveSDK.getInstance().getAvAudioCtrl() != null) {
            ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(on ? 1 : 0);
        }
    }

    private int typeOf(int callId) {
        Integer type = callTypes.get(callId);
        return type == null ? 0 : type;
    }

    @Override
    public void onCallEstablish(int callId) {
        stopRing();
        currentCallId = callId;
        EventBus.getDefault().post(new CallStateEvent(CallStateEvent.STATUS_ESTABLISHED, callId, 0, typeOf(callId)));
    }

    @Override
    public void onCallEnd(int callId, int endResult, String endInfo) {
        stopRing();
        MiChatApplication.callState = 0;
        EventBus.getDefault().post(new CallStateEvent(CallStateEvent.STATUS_END, callId, endResult, typeOf(callId)));
    }

    @Override
    public void onException(int exceptionId, int errCode, String errMsg) {
        stopRing();
        MiChatApplication.callState = 0;
        EventBus.getDefault().post(new CallStateEvent(CallStateEvent.STATUS_EXCEPTION, currentCallId, errCode, typeOf(currentCallId)));
    }

    /** An incoming call rings and opens the voice or video answer screen. */
    @Override
    public void onNewIncomingCall(int callId, int callType, ILVIncomingNotification notification) {
        currentCallId = callId;
        callTypes.put(callId, callType);
        CallVideoUtils.incomingNotification = notification;
        CallVideoUtils.callId = callId;
        CallVideoUtils.isCall = 0;
        CallStarter.addAcceptCall(callId);
        if (!VolumeController.isPlaying()) {
            VolumeController.play(VolumeController.CALL_RING);
        }
        if (callType == ILVCallConstants.CALL_TYPE_VIDEO) {
            CallActivityLauncher.startVideoAnswer(MiChatApplication.getContext(), callId, notification, -1);
        } else {
            CallActivityLauncher.startAudioAnswer(MiChatApplication.getContext(), callId, notification, -1);
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
                postCallEvent(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
            }
        }
        return false;
    }

    private void postCallEvent(String json) {
        try {
            String type = new JSONObject(json).optString("type");
            if ("call_video_camera".equals(type)) {
                EventBus.getDefault().post(new CallVideoCameraEvent(json));
            } else if ("camera_command".equals(type)) {
                EventBus.getDefault().post(new CameraOnOffEvent(json));
            } else if ("call_system_tips".equals(type)) {
                EventBus.getDefault().post(new Gson().fromJson(json, CallSystemTipsBean.class));
            } else if ("call_gift".equals(type)) {
                postGift(new JSONObject(json).optString("url"));
            }
        } catch (Exception e) {
            AppLogger.warn("custom message not read: " + e.getMessage());
        }
    }

    /** The peer's gift plays over the call screen, with its picture once read (none when it cannot be). */
    private void postGift(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = null;
                try (InputStream in = new URL(url).openStream()) {
                    picture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    AppLogger.warn("gift picture not read: " + e.getMessage());
                }
                EventBus.getDefault().post(new GiftAnimationEvent.Payload(picture));
            }
        }).start();
    }
}
