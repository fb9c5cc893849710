/*
 * Runs a Zego live room screen for either an anchor or a viewer, chosen by
 * LiveConstants.isAiteHidden: initZegoRoom picks the room id, then enterRoom logs into the room
 * and installs room, IM and either publisher or player callbacks. Most SDK events go to the
 * message listener held by LiveChatSender, and login results that arrive before that listener is
 * set are replayed later through mHandler. Audience links and anchor-to-anchor PK are shown by
 * moving streams between mainView, linkView and otherView. During a PK the anchor mixes its own
 * stream with the opponent's through ZegoStreamMixer. PK start and end are announced to the room
 * group as StreamUpdateEntity messages of type 3 and 4, which viewers apply in onStreamUpdate.
 * isPking, lastLinkStreamId and mixStreamInfos carry PK state between these calls, and
 * initMixStream must run before addMixStream for a mix to start.
 */
package com.mm.michat.zego.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mm.michat.R;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveListInfo;
import com.mm.michat.liveroom.model.LiveMemberJoin;
import com.mm.michat.zego.base.BaseSubLiveActivity;
import com.mm.michat.zego.fragment.RoomFragment;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LinkReqResultEntity;
import com.mm.michat.zego.model.StreamUpdateEntity;
import com.mm.michat.zego.widgets.ViewLive;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamCallback;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.FileLogger;
import unnamed.ChatMessageManager;
import unnamed.ConfirmDialog;
import unnamed.DensityUtil;
import unnamed.LinkCallback;
import unnamed.LiveApi;
import unnamed.LiveChatSender;
import unnamed.LiveInfoManager;
import unnamed.LiveStateManager;
import unnamed.OnLinkCallback;
import unnamed.RoomStateListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserSession;
import unnamed.ZegoManager;

public class ZegoLiveActivity extends BaseSubLiveActivity {

    String TAG = getClass().getSimpleName();
    /**
     * Keeps the room read from the intent from being appended to LiveConstants.liveList more than
     * once by this activity instance.
     */
    private boolean mRoomAdded = false;


    /**
     * Ordered mixer inputs: index 0 is the own stream added by initMixStream and index 1 the
     * opponent added by addMixStream; resetMixStream empties the list.
     */
    protected List<ZegoMixStreamInfo> mixStreamInfos = new ArrayList<>();
    private ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    /**
     * Sequence number passed to mixStream; it starts at 1 and is post-incremented on every
     * startMixStream call, so each request carries a new number.
     */
    private int mixSeq = 1;

    /**
     * Opponent stream of the current or last PK; acceptPkRequest stops it before overwriting it,
     * onResumeLive replays it into otherView and endPk stops it.
     */
    public String lastLinkStreamId = "";
    public boolean pkFlag = false;
    public boolean hasPaused = false;
    /**
     * Changed only through setPkMode. While true, onStreamUpdated ignores room stream changes and
     * onResumeLive rebuilds the split PK layout.
     */
    public boolean isPking = false;

    /**
     * Posts to the main looper, so the delayed camera toggle and late login reports run on the UI
     * thread. Message 0 turns the front camera back on. Messages 1 (failed) and 2 (succeeded) report
     * a login result once no room state listener was there to take it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Second step of the camera flip in loginZegoRoom, which turns the front camera
                // off and posts this message 200 ms later.
                case 0:
                    zegoRoom.setFrontCam(true);
                    break;

                case 2:
                    // A successful login whose listener came late; obj holds the room's streams.
                    try {
                        ZegoStreamInfo[] streams = (ZegoStreamInfo[]) msg.obj;
                        // The method is picked by the same flag enterRoom passes as isAnchor, and
                        // the error code is fixed at 0 because only successful logins post message
                        // 2.
                        if (LiveConstants.isAiteHidden)
                            LiveChatSender.getInstance().getMessageListener().onAnchorLogin(0, streams);
                        else
                            LiveChatSender.getInstance().getMessageListener().onAudienceLogin(0, streams);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 1:
                    try {
                        // Stays 0 when no error code was attached.
                        int errorCode = 0;
                        if (msg.obj != null) {
                            // obj arrives as a boxed Integer from the failure path in
                            // loginZegoRoom.
                            errorCode = (Integer) msg.obj;
                        }
                        if (LiveConstants.isAiteHidden)
                            LiveChatSender.getInstance().getMessageListener().onAnchorLoginFailed(errorCode, null);
                        else
                            LiveChatSender.getInstance().getMessageListener().onAudienceLoginFailed(errorCode, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the room only on a fresh start; when savedInstanceState is non-null the static
     * LiveConstants.liveListInfo keeps its earlier value. A viewer's room is also appended to
     * liveList, the list switchRoom indexes.
     */
    @Override
    protected void readLiveInfoFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LiveConstants.liveListInfo = (LiveListInfo) getIntent().getSerializableExtra("LiveListInfo");
            if (!LiveConstants.isAiteHidden && !mRoomAdded) {
                LiveConstants.liveList.add(LiveConstants.liveListInfo);
                mRoomAdded = true;
            }
        }
    }

    @Override
    protected void switchRoom(int index) {

        Log.i(TAG, "switchRoom index = " + index);
        // Link state is cleared even when the switch below is skipped.
        clearLinkState();
        // Acts only for a viewer with at least two rooms listed; index must be valid for liveList,
        // for example 0 or 1 with two rooms.
        if (!LiveConstants.isAiteHidden && LiveConstants.liveList.size() > 1) {
            roomFragment.enterLiveRoom(LiveConstants.liveList.get(index));
            clearRoomViews();
            // roomId is replaced before enterRoom because loginZegoRoom logs into whatever roomId
            // holds when it is called.
            roomId = LiveConstants.liveList.get(index).room_id;
            zegoRoom.logoutRoom();
            enterRoom();
            LiveStateManager.getInstance().resetLiveState();

        }

    }

    @Override
    protected void onDoBusiness(Bundle savedInstanceState) {
        super.onDoBusiness(savedInstanceState);
        Log.i(TAG, "doBusiness");
        // initZegoRoom has to run first, since enterRoom and loginZegoRoom read the roomId it
        // sets.
        initZegoRoom();
        enterRoom();
    }

    /**
     * The anchor's room id comes from a lookup by its own user id and also serves as its stream
     * id, so myStreamId equals roomId; a viewer takes room_id from the intent's LiveListInfo. Any
     * exception is printed and leaves roomId unchanged.
     */
    void initZegoRoom() {
        try {
            LiveChatSender.getInstance().setZegoLiveRoom(zegoRoom);
            if (LiveConstants.isAiteHidden) {
                roomId = LiveInfoManager.getInstance().getRoomIdByUserId(UserSession.getUserid());
                myStreamId = roomId;
            } else {
                roomId = LiveConstants.liveListInfo.room_id;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void enterRoom() {

        // When LiveStateManager reports a running state, startRoom takes over with the room's
        // video_url, and no Zego login or callback setup happens here.
        if (LiveStateManager.getInstance().isRunning()) {
            LiveStateManager.getInstance().startRoom(roomFragment,this, chatView, roomType, LiveConstants.liveListInfo.video_url);
        } else {
            loginZegoRoom(LiveConstants.isAiteHidden);
            // Callbacks are installed right after loginRoom is issued; only the anchor gets the
            // publisher callback, which also wires the mixer, and only a viewer gets the player
            // callback.
            setRoomCallback();
            setIMCallback();
            if (LiveConstants.isAiteHidden)
                setPublisherCallback();
            else
                setPlayerCallback();
        }
    }

    @Override
    public void loginZegoRoom(final boolean isAnchor) {

        zegoRoom.setRoomConfig(false,true);

        // 1 = anchor, 2 = audience
        int role = isAnchor ? 1 : 2;

        Log.i(TAG, "setZegoLoginRoom mRoomID = " + roomId);
        zegoRoom.loginRoom(roomId, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // Every login result, success or failure, is tracked together with the role.
                AnalyticsTracker.getInstance().trackLogin(isAnchor,errorCode);
                Log.i(TAG, "loginRoom errorCode = " + errorCode);
                if (errorCode == 0) {
                    if (isAnchor) {
                        // Link mode is switched on before the listener hears of the login.
                        setLinkMode(true);
                        // Without a listener yet, handler message 2 carries the streams and
                        // replays the report 800 ms later.
                        if (LiveChatSender.getInstance().getMessageListener() != null)
                            LiveChatSender.getInstance().getMessageListener().onAnchorLogin(errorCode, zegoStreamInfos);
                        else
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(2, zegoStreamInfos), 800);
                        // With needFlipCamera set, the front camera goes off now and handler
                        // message 0 turns it back on 200 ms later.
                        if (needFlipCamera) {
                            zegoRoom.setFrontCam(false);
                            mHandler.sendEmptyMessageDelayed(0, 200);
                        }
                    } else {
                        RoomStateListener listener = LiveChatSender.getInstance().getMessageListener();
                        // Streams already in the room go to onStreamsAdded before any listener is
                        // told, so playback starts first.
                        if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                            // 处理已存在的流
                            onStreamsAdded(zegoStreamInfos, roomId);
                            if (listener != null) {
                                listener.onAudienceLogin(errorCode, zegoStreamInfos);
                            } else {
                                // A missing listener is retried once after 1000 ms. After that it
                                // falls back to handler message 2, 800 ms later.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RoomStateListener listener = LiveChatSender.getInstance().getMessageListener();
                                        if (listener != null)
                                            listener.onAudienceLogin(errorCode, zegoStreamInfos);
                                        else
                                            mHandler.sendMessageDelayed(mHandler.obtainMessage(2, zegoStreamInfos), 800);
                                    }
                                }, 1000);
                            }

                        } else {
                            // A null or empty stream list skips onStreamsAdded and is reported
                            // directly, or through message 2 after 800 ms.
                            if (listener != null)
                                listener.onAudienceLogin(errorCode, zegoStreamInfos);
                            else
                                mHandler.sendMessageDelayed(mHandler.obtainMessage(2, zegoStreamInfos), 800);
                        }

                    }
                } else {
                    // 登陆失败处理
                    onLoginError(errorCode);
                    // Failure goes to the role-specific listener method with the SDK's streams;
                    // without a listener, handler message 1 replays it after 800 ms.
                    if (LiveChatSender.getInstance().getMessageListener() != null) {
                        if (isAnchor)
                            LiveChatSender.getInstance().getMessageListener().onAnchorLoginFailed(errorCode, zegoStreamInfos);
                        else
                            LiveChatSender.getInstance().getMessageListener().onAudienceLoginFailed(errorCode, zegoStreamInfos);
                    } else {

                        Message msg = new Message();
                        // Boxed here and unboxed in the handler.
                        msg.obj = errorCode;
                        msg.what = 1;
                        mHandler.sendMessageDelayed(msg, 800);
                    }

                }
            }
        });

        // For a viewer the quick play list is only logged; nothing is played from it here.
        if (!isAnchor && quickPlayList != null && quickPlayList.size() > 0) {
            for (String s : quickPlayList) {
                Log.w("SingleAnchorPlayA", "Quick play: " + s);

            }
        }
    }


    /**
     * Each IM event except the online count is forwarded only when a listener is set; without one
     * it is logged and dropped.
     */
    void setIMCallback() {
        zegoRoom.setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] listUser, int updateType) {
                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onUserUpdate(listUser, updateType);
                }
                Log.i(TAG, "onUserUpdate ");
            }

            @Override
            public void onRecvRoomMessage(String roomID, ZegoRoomMessage[] listMsg) {
                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onRecvRoomMessage(roomID, listMsg);
                }
                Log.i(TAG, "onRecvRoomMessage roomID=" + roomID);
            }

            @Override
            public void onUpdateOnlineCount(String roomID, int count) {
                //更新房间里人数
                Log.i(TAG, "onUpdateOnlineCount Count: " + count);
                // Stored in static LiveConstants even when no listener exists.
                LiveConstants.onlineCount = count;
            }

            @Override
            public void onRecvBigRoomMessage(String roomID, ZegoBigRoomMessage[] zegoBigRoomMessages) {
                Log.i(TAG, "onRecvBigRoomMessage " + roomID);
                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onRecvBigRoomMessage(roomID, zegoBigRoomMessages);
                }
            }
        });
    }

    /**
     * Installed only for a viewer. State 0 means playback started; any other code is written to
     * the log file and handed to onPlayStopped.
     */
    void setPlayerCallback() {
        zegoRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                Log.i(TAG, "onPlayStateUpdate stateCode = " + stateCode + " streamID = " + streamID);
                if (stateCode == 0)
                    onPlayStarted(streamID);
                else {
                    FileLogger.writeLogToFile(TAG, "setZegoPlayCallback onPlayStateUpdate stateCode = " + stateCode + "failed streamID = " + streamID);

                    onPlayStopped(stateCode, streamID);
                }

            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality zegoPlayStreamQuality) {

            }


            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                Log.i(TAG, "onInviteJoinLiveRequest");

            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
                Log.i(TAG, "onRecvEndJoinLiveCommand");
                // The end-join-live command cancels the link on the room fragment.
                roomFragment.cancelLink();
            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                Log.i(TAG, "onVideoSizeChangedTo streamID|" + streamID + "|width|" + width + "|height|" + height);
                // adjustViewMode always runs first; the landscape layout below applies only when
                // both views exist.
                adjustViewMode(streamID, width, height);

                if (mainView != null && landscapeView != null) {

                    ViewGroup.LayoutParams param = mainView.getLayoutParams();
                    // A stream wider than tall outside horizontal mode shows landscapeView and
                    // sets mainView to 550 dp tall, so 1280x720 gives 550 dp and 720x1280 gives
                    // full height. setPkMode sets isHorizontal during a PK, so this branch is
                    // never taken then.
                    if (width > height && !isHorizontal) {
                        landscapeView.setVisibility(View.VISIBLE);
                        param.height = DensityUtil.dipToPx(ZegoLiveActivity.this, 550.0F);
                    } else {
                        landscapeView.setVisibility(View.GONE);
                        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                    mainView.setLayoutParams(param);
                }

            }
        });
    }

    /**
     * Kick-out, disconnect, reconnect and temporary-break events are forwarded only when a
     * listener is set.
     */
    void setRoomCallback() {
        zegoRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int reason, String roomID, String customReason) {
                if (LiveChatSender.getInstance().getMessageListener() != null)
                    LiveChatSender.getInstance().getMessageListener().onKickOut(reason, roomID);
            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {
                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onDisconnect(errorCode, roomID);
                }
            }

            @Override
            public void onReconnect(int errorCode, String roomID) {
                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onReconnect(errorCode, roomID);
                }
            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {
                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onTempBroken(errorCode, roomID);
                }

            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] listStream, String roomID) {
                // A null or empty list is ignored, including its log line.
                if (listStream != null && listStream.length > 0) {
                    Log.i(TAG, "onStreamUpdated");
                    // Joins the ids for the log file, so streams "a" and "b" give "|a|b".
                    String allStreamId = "";
                    for (int i = 0; i < listStream.length; i++) {
                        allStreamId += "|" + listStream[i].streamID;
                    }
                    FileLogger.writeLogToFile(TAG, "onStreamUpdated pking = " + isPking + " type = " + type + " allStreamId =" + allStreamId);

                    // During a PK, room stream changes are only logged; PK views are driven by
                    // acceptPkRequest, endPk and onStreamUpdate instead.
                    if (isPking) {
                        Log.i(TAG, "onStreamUpdated 11111");

                    } else {
                        // 2001 = stream added, 2002 = stream deleted
                        switch (type) {
                            // Any type other than 2001 and 2002 is ignored.
                            case 2001:
                                onStreamsAdded(listStream, roomID);
                                break;
                            case 2002:
                                onStreamsRemoved(listStream, roomID);
                                break;
                        }
                    }


                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID) {
                Log.i(TAG, "onStreamExtraInfoUpdated");
            }

            @Override
            public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
            }
        });
    }

    /**
     * Installed only for the anchor. Publish state is handled locally first, with 0 as started and
     * any other code as stopped, and is then forwarded to the listener.
     */
    void setPublisherCallback() {
        zegoRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                FileLogger.writeLogToFile(TAG, "onPublishStateUpdate streamID =" + streamID + " stateCode =" + stateCode);
                if (stateCode == 0)
                    onPublishStarted(streamID);
                else
                    onPublishStopped(stateCode, streamID);

                if (LiveChatSender.getInstance().getMessageListener() != null) {
                    LiveChatSender.getInstance().getMessageListener().onPublishStateUpdate(stateCode, streamID, streamInfo);
                }

            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                Log.d(TAG, "onJoinLiveRequest seq| " + seq + " fromUserID|" + fromUserID + " fromUserName|" + fromUserName + " roomID|" + roomID);
                // Viewer join requests are passed on together with their sequence number.
                handleJoinRequest(seq, fromUserID, fromUserName, roomID);
            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality zegoPublishStreamQuality) {

            }

            @Override
            public AuxData onAuxCallback(int dataLen) {

                // buildAuxData answers the SDK's request for auxiliary data of the given length.
                return buildAuxData(dataLen);
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {
                //通知捕获的推流分辨率发生了改变
                Log.d(TAG, "onCaptureVideoSizeChangedTo width| " + width + "|height|" + height);

            }

            @Override
            public void onMixStreamConfigUpdate(int errorCode, String streamID, HashMap<String, Object> streamInfo) {
                //混流转码配置更新结果回调
                Log.i(TAG, "onMixStreamConfigUpdate streamID =" + streamID);
            }

            @Override
            public void onCaptureAudioFirstFrame() {

            }

            @Override
            public void onCaptureVideoFirstFrame() {

            }
        });

        // The mixer callback is set only here, so mix results reach onMixStreamConfig only after
        // the anchor path has run setPublisherCallback.
        streamMixer.setCallback(new IZegoMixStreamCallback() {
            @Override
            public void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info) {
                onMixStreamConfig(errorCode, mixStreamID, info);
            }
        });
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void showLoading() {
        // The indicator is touched only when loadingView exists; hideLoading mirrors this.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.VISIBLE);
                loadingIndicator.show();
            }
        }
    }

    @Override
    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.GONE);
                loadingIndicator.hide();
            }
        }
    }

//=========子类实现========

    @Override
    protected void onLinkCleared() {

    }

    @Override
    protected void onLinkStateChangedLive(ViewLive liveView, String streamId) {


    }

    @Override
    protected void onRoomReady() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation handling goes to onRotationChanged after the base class has applied the new
        // configuration.
        onRotationChanged(newConfig);
    }

    @Override
    protected void onMixReady() {

    }

    /**
     * The anchor is asked who wants to link and answers through respondJoinLive (0 agrees). An agreed
     * link shows the viewer on the link panel and tells the room who is linked.
     */
    @Override
    protected void onLinkInvited() {
        new ConfirmDialog(this, R.style.CustomDialog, joinLiveName + " 申请与你连麦", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                // respondJoinLive is always called, with 0 to accept and 1 to refuse; link user
                // info is requested only when that call returned true and the anchor accepted.
                if (zegoRoom.respondJoinLive(joinLiveSeq, confirm ? 0 : 1) && confirm)
                    roomFragment.requestLinkUserInfo(true, linkUserId);
            }
        }).setCancelText("拒绝").setConfirmText("接受").show();
    }

    @Override
    protected void onLinkAccepted() {
        // Marks a single audience link (linkCount 1, which endLinkByAudience checks) and turns PK
        // off. The viewer is heard through its audio_link stream, which the anchor plays.
        zegoRoom.startPublishing(audioLinkMarker + "_" + myStreamId, "", publishFlag);
        ChatMessageManager.getInstance().clearMessages();
        // Result 1 on the EventBus marks acceptance; onLinkRejected posts 2.
        EventBus.getDefault().post(new LinkReqResultEntity(1));
        roomFragment.showLinkPanel(true);
        roomFragment.linkCount = 1;
        setPkActive(false);
    }

    @Override
    protected void onLinkRejected() {
        EventBus.getDefault().post(new LinkReqResultEntity(2));
    }

    @Override
    protected void endLinkByAudience() {
        Log.i(TAG, "audicenEndLink linkMemberType = " + roomFragment.linkCount);
        // The anchor path, or a single audience link, cancels the link; any other case shows the
        // waiting layout instead.
        if (LiveConstants.isAiteHidden || roomFragment.linkCount == 1) {
            roomFragment.cancelLink();
        } else {
            roomFragment.showWaitingLayout();

        }
    }

    /**
     * Empty, so back presses that reach it do nothing; the back key itself is consumed in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once live has started, back asks the fragment to exit the live; before that it only
            // releases resources. Returning true stops further handling of the key.
            if (isLiveStarted)
                roomFragment.exitLive();
            else
                roomFragment.releaseResources(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        // onResumeLive runs before super.onResume, just as onPauseLive runs before super.onPause.
        onResumeLive();
        super.onResume();

    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");

        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        onPauseLive();
        super.onPause();

    }

    /**
     * Writes nothing to outState and skips the super call.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public RoomFragment getRoomFragment() {
        return roomFragment;
    }


    /**
     * 安全登出直播间
     */
    public void logoutRoomSafely() {
        try {
            // Views are cleared before logout; a null zegoRoom skips the logout, and any exception
            // is printed and swallowed.
            clearRoomViews();
            if (zegoRoom != null) {
                zegoRoom.logoutRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void stopLiveStream(ViewLive liveView, String streamID) {
        // The view is freed after playback stops so it can take another stream.
        zegoRoom.stopPlayingStream(streamID);
        liveView.setFree();
    }


    public void onPauseLive() {
        // Only the anchor reacts to a pause: the start time is kept for onResumeLive, link
        // playback stops and fans get a chat notice that the anchor stepped away.
        if (LiveConstants.isAiteHidden) {
            LiveConstants.pauseStartTime = System.currentTimeMillis();
            stopLinkPlayback();
            FileLogger.writeLogToFile(TAG, "pauseLive");
            LiveChatSender.getInstance().sendFansChatMsg("主播暂时离开，稍后回来", "", "", "", "", 0x1000);
            if (isPking) {
            }
        }
    }

    public void onResumeLive() {
        if (LiveConstants.isAiteHidden) {
            // hasPaused is false on the first onResume after start, so that call only sets the
            // flag. Later resumes add the paused span to pausedMillis. For example, a pause at
            // 10,000 ms and a resume at 25,000 ms add 15,000 ms.
            if (hasPaused) {
                LiveConstants.pausedMillis += (System.currentTimeMillis() - LiveConstants.pauseStartTime);
                // Outside a PK, only link mode is switched back on.
                if (!isPking) {
                    FileLogger.writeLogToFile(TAG, "resumeToLive 111");
                    setLinkMode(true);
                } else {
                    // In a PK the split layout is rebuilt: linkView is shown and attached to
                    // mainView, mainView is freed, and the opponent's lastLinkStreamId plays again
                    // in otherView.
                    clearRoomViews();
                    setLinkMode(true);
                    linkView.setVisibility(View.VISIBLE);
                    mainView.attachView(linkView);
                    mainView.setFree();
                    startPlayStreamOnView(lastLinkStreamId, otherView);
                    hideLoading();
                    FileLogger.writeLogToFile(TAG, "resumeToLive 222");
                }
            }
            hasPaused = true;
        }

    }


    public void acceptPkRequest(String linkStreamId) {
        long time = System.currentTimeMillis();

        // A visible otherView means a PK view is already up, so the old opponent stream is swapped
        // for the new one in place; otherwise the split layout is built first.
        if (otherView.getVisibility() == View.VISIBLE) {
            stopPlayingStreamById(lastLinkStreamId);
            startPlayStreamOnView(linkStreamId, otherView);
        } else {
            linkView.setVisibility(View.VISIBLE);
            mainView.attachView(linkView);
            mainView.setFree();
            startPlayStreamOnView(linkStreamId, otherView);
        }
        setPkActive(true);
        hideLoading();
        // Type 3 tells viewers to show the opponent beside the anchor, as onStreamUpdate does.
        pushStreamUpdateToGroup(3);
        // The server keeps the running PK: its score, and its state for viewers who join during it.
        LiveApi.getInstance().acceptLinkPk(roomFragment.anchorLinkEntity.getRoom_id(), roomFragment.anchorLinkEntity.getTo_room_id(), null);
        // Updated only after the swap above, which needed the previous value to stop the old
        // opponent.
        lastLinkStreamId = linkStreamId;
        // The mix puts the own stream and the opponent's side by side; its result reaches the group.
        initMixStream();
        // initMixStream adds the own stream only to an empty list, and addMixStream adds the
        // opponent only when exactly one input is present. A second acceptPkRequest without
        // resetMixStream therefore leaves the running mix as it is.
        ZegoStreamInfo linkStreamInfo = new ZegoStreamInfo();
        linkStreamInfo.streamID = linkStreamId;
        addMixStream(linkStreamInfo, linkStreamId);

        // Progress restarts at 0 to 0 in the start state.
        updatePkProgress(0, 0, pkStateStart);
        Log.i(TAG, "acceptLinkReq PK MODE time = " + (System.currentTimeMillis() - time));
    }

    /**
     * @param notifyOther 代表是否要主动通知对方结束pk
     */
    public void endPk(AnchorLinkMsgEntity anchorLinkEntity, boolean notifyOther) {
        long time = System.currentTimeMillis();
        // Runs before the early returns, so isPking, currentPkId and isHorizontal are cleared on
        // every call.
        setPkMode(false);
        try {
            // A visible mainView means the single-view layout is already in place, so nothing
            // further runs: no stream stops, group message or notice.
            if (mainView.getVisibility() == View.VISIBLE) {
                return;
            }
            hideLoading();
            updatePkProgress(0, 0, pkStateEnd);
            mainView.setVisibility(View.VISIBLE);
            linkView.attachView(mainView);
            linkView.setFree();
            otherView.setFree();
            // Empties the mixer inputs; with no inputs, startMixStream outputs under myStreamId.
            resetMixStream();

            // Without an entity, only the layout and the mix are reset.
            if (anchorLinkEntity == null)
                return;

            // Type 4 tells viewers to return to the single view; the group message is built from
            // roomFragment.anchorLinkEntity, not from the argument.
            pushStreamUpdateToGroup(4);

            if (!StringUtils.isEmpty(lastLinkStreamId)) {
                stopPlayingStreamById(lastLinkStreamId);
                FileLogger.writeLogToFile(TAG, "endPkReq  lastLinkPlayStreamId= " + lastLinkStreamId);
            }

            // The inviter stops to_stream_id and the invitee stops stream_id, the same pairing
            // pushStreamUpdateToGroup uses for the other anchor's side.
            if (UserSession.getUserid().equals(anchorLinkEntity.getInvite())) {
                stopPlayingStreamById(anchorLinkEntity.getTo_stream_id());
                FileLogger.writeLogToFile(TAG, "endPkReq  stopPlay1= " + anchorLinkEntity.getTo_stream_id());
            } else {
                stopPlayingStreamById(anchorLinkEntity.getStream_id());
                FileLogger.writeLogToFile(TAG, "endPkReq  stopPlay2= " + anchorLinkEntity.getStream_id());
            }
            FileLogger.writeLogToFile(TAG, "endPkReq11 = " + (System.currentTimeMillis() - time) + " myself streamid = " + roomId);


            // With notifyOther false the other anchor gets no end message; with true it is sent as
            // anchor link message type 3, and its outcome is only logged.
            if (!notifyOther)
                return;
            LiveChatSender.getInstance().sendAnchorLinkMessage(anchorLinkEntity, 3, new LinkCallback() {
                @Override
                public void onSuccess(ChatMessage data) {
                    FileLogger.writeLogToFile(TAG, "endPkReq sendAuchorLinkMsg Success data = " + data.getDesc());
                }

                @Override
                public void onFail(int code, String msg) {
                    FileLogger.writeLogToFile(TAG, "endPkReq sendAuchorLinkMsg error  = " + code + " message" + msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.writeLogToFile(TAG, "endPkReq exception = " + e.toString());
        }
        Log.i(TAG, "endPkReqtime = " + (System.currentTimeMillis() - time));
        FileLogger.writeLogToFile(TAG, "endPkReq22 = " + (System.currentTimeMillis() - time));


    }

    public void stopLinkStream(String linkId) {
        stopPlayingStreamById(linkId);
    }

    /**
     * 观众断开连麦
     */
    public void endAudienceLink() {
        Log.i(TAG, "audienceEndLink");
        // The flag is set before playback stops; the viewer's audio_link stream stops too.
        audienceLinkEnded = true;
        stopLinkPlayback();
        zegoRoom.stopPublishing();
    }

    /**
     * 主播断开连麦
     */
    public void endAnchorLink() {

        // The end-join-live request uses joinLiveId and its callback only logs; link state is
        // cleared at once without waiting for it.
        zegoRoom.endJoinLive(joinLiveId, new IZegoEndJoinLiveCallback() {
            @Override
            public void onEndJoinLive(int errorCode, String roomID) {
                Log.i(TAG, "anchorEndLink onEndJoinLive");
            }
        });
        clearLinkState();
    }

    /**
     * 成员加入后更新房间的连麦流
     *
     * @param memberJoin
     */
    public void afterJoinMemberUpdate(final LiveMemberJoin memberJoin) {
        // Applies a PK already running when this member joined; an empty link stream id is only
        // logged and changes nothing.
        if (memberJoin != null) {
            if (StringUtils.isEmpty(memberJoin.getLinkUser().getStreamId())) {
                FileLogger.writeLogToFile(TAG, "afterJoinMemberStreamUpdate stream_id  is null");
            } else {
                clearRoomViews();
                // pkStatus 1 shows the start state and 2 the running state; other values leave
                // progress as it is, but the timer still starts with getPkTime and getPkPuniTime.
                if (memberJoin.getPkStatus() == 1) {
                    updatePkProgress(0, 0, pkStateStart);
                } else if (memberJoin.getPkStatus() == 2) {
                    updatePkProgress(0, 0, pkStateRunning);
                }
                roomFragment.startPkTimerWithTimes(memberJoin.getPkTime(), memberJoin.getPkPuniTime());
                linkView.setFree();
                otherView.setFree();
                // The anchor stream, whose id is roomId, is stopped and replayed so it moves into
                // linkView, and the linked stream goes to otherView.
                stopPlayingStreamById(roomId);
                startPlayStreamOnView(roomId, linkView);
                startPlayStreamOnView(memberJoin.getLinkUser().getStreamId(), otherView);
                setLinkActive(true);
                Log.i(TAG, "afterJoinMemberStreamUpdate add mRoomID = " + roomId + " other_room = " + memberJoin.getLinkUser().getStreamId());
                FileLogger.writeLogToFile(TAG, "afterJoinMemberStreamUpdate stream_id  = " + memberJoin.getLinkUser().getStreamId());

            }
        }
    }


    public void onStreamUpdate(StreamUpdateEntity entity) {
        Log.i(TAG, "streamUpdateInfo");
        // Null entities and messages whose user id equals the own id are ignored.
        if (entity == null || entity.getUser_id().equals(UserSession.getUserid())) {
            return;
        }
        // Type 3, sent by acceptPkRequest, splits the screen: roomId plays in linkView and the
        // entity's stream in otherView.
        if (entity.getType() == 3) {
            //切换连麦副屏
            clearRoomViews();
            updatePkProgress(0, 0, pkStateStart);
            linkView.setFree();
            otherView.setFree();
            stopPlayingStreamById(roomId);
            startPlayStreamOnView(roomId, linkView);
            startPlayStreamOnView(entity.getStream_id(), otherView);
            setLinkActive(true);
            FileLogger.writeLogToSdcard(TAG, "streamUpdateInfo_add stream_id =" + entity.getStream_id() + " userId = " + entity.getUser_id() + " roomid=" + entity.getRoom_id());
            Log.i(TAG, "streamUpdateInfo add mRoomID = " + roomId + " other_room = " + entity.getStream_id());

        } else if (entity.getType() == 4) {
            // Type 4, sent by endPk, clears link state and the PK timer, stops both streams and
            // plays roomId alone in mainView. Other types, such as the mix results 1 and 2, are
            // ignored here.
            FileLogger.writeLogToSdcard(TAG, "streamUpdateInfo_delete stream_id =" + entity.getStream_id() + " userId = " + entity.getUser_id() + " roomid=" + entity.getRoom_id());
            clearLinkState();
            roomFragment.stopPkTimer();
            setLinkActive(false);
            linkView.setFree();
            otherView.setFree();
            stopPlayingStreamById(roomId);
            stopPlayingStreamById(entity.getStream_id());
            startPlayStreamOnView(roomId, mainView);
            Log.i(TAG, "streamUpdateInfo del mRoomID = " + roomId + " other_room = " + entity.getStream_id());

        }


    }

    /**
     * Mix canvas coordinates: the own stream fills 0 to 270 by 0 to 400, and the opponent sits to
     * its right, from 270 + margin to 540 + margin, 400 high.
     */
    int mainStreamWidth = 270;
    int mainStreamHeight = 400;
    int margin = 0;
    int subStreamWidth = 270;
    int subStreamHeight = 400;
    String defaultMixStreamId = "mix-81071834";

    void initMixStream() {

        // The own stream is added only when the list is empty, so repeated calls keep a single
        // main input; the output id becomes "mix-" plus myStreamId, for example "mix-1001" for
        // stream "1001".
        if (mixStreamInfos.size() == 0) {
            mixStreamId = "mix-" + myStreamId;
            //1.添加主流输入
            ZegoMixStreamInfo mainStreamInfo = new ZegoMixStreamInfo();
            mainStreamInfo.streamID = myStreamId;
            mainStreamInfo.contentControl = 0;
            mainStreamInfo.left = 0;
            mainStreamInfo.top = 0;
            mainStreamInfo.right = mainStreamWidth;
            mainStreamInfo.bottom = mainStreamHeight;

            mixStreamInfos.add(mainStreamInfo);
        }
    }


    /**
     * 添加连麦流
     *
     * @param streamInfo
     */
    protected void addMixStream(ZegoStreamInfo streamInfo, String streamID) {
        ZegoManager.getInstance().getAvConfig();
        //保证只有主流
        if (streamInfo != null && mixStreamInfos.size() == 1) {
            // Requires exactly the main input from initMixStream; a null streamInfo, an empty list
            // or a list that already holds two inputs leaves the mix untouched. With the defaults
            // the opponent gets left 270, right 540 and bottom 400.
            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = streamID;
            mixStreamInfo.contentControl = 0;
            mixStreamInfo.left = mainStreamWidth + margin;
            mixStreamInfo.top = 0;
            mixStreamInfo.right = mainStreamWidth + margin + subStreamWidth;
            mixStreamInfo.bottom = subStreamHeight;

            mixStreamInfos.add(mixStreamInfo);
            startMixStream();
        }


    }


    /**
     * 开始混流
     */
    private void startMixStream() {
        // Copies the inputs into the array form the mixer takes.
        int count = mixStreamInfos.size();
        ZegoMixStreamInfo[] streamInfos = new ZegoMixStreamInfo[count];
        for (int i = 0; i < count; i++) {
            streamInfos[i] = mixStreamInfos.get(i);
        }

        ZegoCompleteMixStreamInfo completeMixStreamInfo = new ZegoCompleteMixStreamInfo();
        completeMixStreamInfo.inputStreamList = streamInfos;
        // An empty input list, as after resetMixStream, sends the output under the own stream id;
        // otherwise it goes out under mixStreamId.
        if (count == 0)
            completeMixStreamInfo.outputStreamId = myStreamId;
        else
            completeMixStreamInfo.outputStreamId = mixStreamId;
        completeMixStreamInfo.outputIsUrl = false;
        // Output size follows the capture resolution, at 15 fps and 600 * 1000 = 600,000 bps.
        completeMixStreamInfo.outputWidth = ZegoManager.getInstance().getAvConfig().getVideoCaptureResolutionWidth();
        completeMixStreamInfo.outputHeight = ZegoManager.getInstance().getAvConfig().getVideoCaptureResolutionHeight();
        completeMixStreamInfo.outputFps = 15;
        completeMixStreamInfo.outputBitrate = 600 * 1000;
        completeMixStreamInfo.outputBackgroundColor = 0xc8c8c800;
        // The current sequence number is sent, then incremented for the next request.
        streamMixer.mixStream(completeMixStreamInfo, mixSeq++);

    }


    /**
     * 混流结果
     *
     * @param errorCode
     * @param streamId
     * @param streamInfo
     */
    protected void onMixStreamConfig(int errorCode, String streamId, HashMap<String, Object> streamInfo) {
        int mixConfigSeq = -1;
        ViewLive liveView = null;
        if (streamInfo != null) {
            // The sequence stays -1 when no info map arrives, and it is only logged.
            mixConfigSeq = (int) streamInfo.get("mixConfigSeq");
        }

        if (errorCode == 0) {
            liveView = findViewLiveByStream(myStreamId);
            // On success the own view is looked up and play URLs are read from the info map; zero
            // URLs is logged as a mix failure even though errorCode was 0.
            List<String> shareUrls = getPlayUrls(streamInfo);
            if (shareUrls.size() == 0)
                Log.i(TAG, "混流失败 errorCode =  " + errorCode + " sql =  " + mixConfigSeq);
            else
                Log.i(TAG, "混流成功 errorCode =  " + errorCode + " sql =  " + mixConfigSeq);

            // Needs the own view and at least two URLs, with index 0 stored as HLS and 1 as RTMP.
            // The JSON built from them is only logged, after which the group is told type 1.
            if (liveView != null && shareUrls.size() >= 2) {
                liveView.setListShareUrls(shareUrls);
                Map<String, String> params = new HashMap<>();
                params.put("first", String.valueOf(true));
                params.put("mixStreamID", streamId);
                params.put("Hls", shareUrls.get(0));
                params.put("rtmp", shareUrls.get(1));
                String json = new Gson().toJson(params);
                Log.i(TAG, "handleMixStreamStateUpdate mixStreamID = " + streamId);
                Log.i(TAG, "handleMixStreamStateUpdate gson  = " + json);

                pushStreamUpdateToGroup(1);
            }


        } else {

            // Any non-zero error sends type 2 to the group.
            Log.i(TAG, "handleMixStreamStateUpdate error = " + errorCode);
            pushStreamUpdateToGroup(2);
        }
    }

    /**
     * 清空混流输入并重新混流
     */
    public void resetMixStream() {
        // The null check guards only the clear; the mix is restarted either way, now with no
        // inputs.
        if (mixStreamInfos != null) {
            mixStreamInfos.clear();
        }
        startMixStream();
    }

    /**
     * 通知群成员切换连麦
     *
     * @param type
     */
    public void pushStreamUpdateToGroup(int type) {
        try {
            Log.i(TAG, "pushMsgUpdateMixStreamToGroup");
            StreamUpdateEntity entity = new StreamUpdateEntity();

            // Picks the other anchor's side: an inviter reports to_stream_id with beInvite, an
            // invitee reports stream_id with invite.
            if (roomFragment.anchorLinkEntity.getInvite().equals(UserSession.getUserid())) {
                entity.setStream_id(roomFragment.anchorLinkEntity.getTo_stream_id());
                entity.setUser_id(roomFragment.anchorLinkEntity.beInvite);
            } else {
                entity.setStream_id(roomFragment.anchorLinkEntity.getStream_id());
                entity.setUser_id(roomFragment.anchorLinkEntity.invite);
            }

            // Timing values are copied unchanged from the fragment's link entity.
            entity.setPkTime(roomFragment.anchorLinkEntity.getPkTime());
            entity.setPkPuniTime(roomFragment.anchorLinkEntity.getPkPuniTime());
            entity.setTimeOut(roomFragment.anchorLinkEntity.getTimeOut());

            // The room id and mix id are the sender's own.
            entity.setRoom_id(roomId);
            entity.setMix_stream_id(mixStreamId);
            entity.setType(type);
            //通知群成员我的混流地址
            LiveChatSender.getInstance().sendStreamUpdateGroupMsg(10000, entity, new OnLinkCallback() {
                @Override
                public void onSuccess(Object object) {
                    onStreamUpdateSuccess((StreamUpdateEntity) object);
                }

                // A helper inside the callback that only logs.
                public void onStreamUpdateSuccess(StreamUpdateEntity object) {
                    Log.i(TAG, "sendStreamUpdateGrounpMsg onSuccess");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.i(TAG, "sendStreamUpdateGrounpMsg onError");
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending, including a missing anchorLinkEntity, only
            // shows a toast.
            ToastUtils.showToast("通知群成员PK失败");

        }
    }

    @Override
    public void setRoomId(String mRoomID) {
        // Only the fragment's room id changes; this activity's roomId field is left as it is.
        if (roomFragment != null)
            roomFragment.setRoomId(mRoomID);
    }

    public void setPkMode(boolean isPk) {
        this.isPking = isPk;
        // While the PK countdown runs, gifts count for its start phase (RoomFragment.onGiftReceived).
        currentPkId = isPk ? pkStateStart : 0;
        // isHorizontal follows PK mode, which keeps onVideoSizeChangedTo from applying the
        // landscape layout during a PK.
        isHorizontal = isPk;
    }
}
