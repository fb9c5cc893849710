package com.mm.michat.zego.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.michat.R;
import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntityReqParam;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.zego.bean.BullectChatBean;
import com.mm.michat.zego.bean.WarnMsgBean;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import unnamed.HttpCallback;
import unnamed.BannerViewHolder;
import unnamed.OnlineMemberAdapter;
import unnamed.CancelLinkConfirmDialog;
import unnamed.EndLinkApplyDialog;
import unnamed.AnchorLinkEvent;
import unnamed.BulletChatEvent;
import unnamed.HostExceptionOfflineEvent;
import unnamed.AnchorLinkFinishEvent;
import unnamed.JoinRoomEvent;
import unnamed.WarnMsgEvent;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AppLogger2;
import unnamed.ChatMessageManager;
import unnamed.LinkCallback;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.LinkNoticeDialog;
import unnamed.AnchorLinkDialog;
import unnamed.WarningDialog;
import unnamed.LiveChatSender;
import unnamed.BulletChatManager;
import unnamed.EventBus;
import unnamed.Subscribe;

/**
 * Live room overlay: handles anchor-link (PK) signalling, warnings, bullet chat and host-offline
 * events, and refreshes the online ranking and PK state from the server.
 */
public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.PageListener, EmoticonsToolBarView.ItemClickListener, LiveEventListener, RoomStateListener {
    String TAG = getClass().getSimpleName();
    public RelativeLayout contentLayout;
    RelativeLayout linkLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so shared by every RoomFragment instance and kept beyond this fragment's lifetime.
     */
    public static PowerfulRecyclerView powerfulRecyclerView;
    private AlphaAnimation alphaAnimation;
    private int firstSeatIndex;
    private int giftTotalSecondary;
    private String rankingPrefix;
    String lookNum;
    String getPrize;
    private String total_online_member;
    int self_current_order;
    TextView countText;
    TextView tv_ranking;
    ChatGiftAnimation chatGiftAnimation;

    private AnchorLinkDialog giftAdapter;
    /**
     * Static and shared across instances, like powerfulRecyclerView.
     */
    public static PkParamEntiry pkParam = null;
    private Timer timer;
    private int pkTimeCountdown;//pk阶段倒计时
    private OnlineMemberAdapter onlineMemberAdapter;
    private String room_id;
    private int boxCount;
    public AnchorLinkMsgEntity anchorLinkEntity;
    Handler uiHandler;
    Handler mHandler;

    // 直播间悬浮窗图片的轮播项
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean bean) {
            // An empty image url leaves the view with whatever it showed from an earlier bind.
            if (!StringUtils.isEmpty(bean.getImg_url())) {
                DialogUtil.loadImage(bean.getImg_url(), imageView);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(HostExceptionOfflineEvent hostExceptionOfflineEvent) {
        Log.i(TAG, "onEventBus hostExceptionOfflineEvent");
        AppLogger2.writeLogToFile(TAG, " hostExceptionOfflineEvent");
        try {
            if (hostExceptionOfflineEvent != null) {
                // Malformed json, or a missing activity in the casts below, throws into the catch
                // at the end, so the event is dropped.
                JSONObject jsonObject = new JSONObject(hostExceptionOfflineEvent.json);
                String target_userid  = "";
                if (jsonObject.has("userid")) {
                    target_userid = jsonObject.getString("userid");
                }

                if (jsonObject.has("ext_data")) {
                    String ext_data = jsonObject.getString("ext_data");
                    JSONObject extDataObjc = new JSONObject(ext_data);
                    String roomId = "";
                    if (extDataObjc.has("room_id")) {
                        roomId = extDataObjc.getString("room_id");
                    }
                    if (LiveConstants.isAiteHidden) {
                        // The connection loss is shown to the host whatever room it names, but
                        // resources are released only when it names the current room.
                        if (roomId.equals(((ZegoLiveActivity) getActivity()).roomId)) {
                            releaseResources(false);
                        }
                        showTips(getActivity(), "提示", "你已与直播间失联，请重新开始直播", true);
                    }


                    // This is the viewer side: the event is acted on only when it names this
                    // room's anchor. A message without room_id leaves roomId "" and does not
                    // match.
                    if (LiveConstants.liveListInfo.anchor.equals(target_userid) && LiveConstants.liveListInfo.room_id.equals(roomId)) {
                        //主播退出
                        releaseResources(false);
                        // Posted with the current roomId before exitLiveRoom, while the activity
                        // is still reachable through getActivity().
                        EventBus.getDefault().post(new JoinRoomEvent(((ZegoLiveActivity) getActivity()).roomId));
                        exitLiveRoom();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final AnchorLinkEvent auchorLinkEvent) {
        Log.i(TAG, "onEventBus auchorLinkEvent = " + auchorLinkEvent.json);
        AppLogger2.writeLogToFile(TAG, "onEventBus AuchorLinkEvent");
        try {
            if (auchorLinkEvent != null) {
                // Gson returns null for empty json, which skips all handling.
                final AnchorLinkMsgEntity entity = new Gson().fromJson(auchorLinkEvent.json, AnchorLinkMsgEntity.class);
                if (entity != null) {
                    // Dispatch on the signalling type. 0 shows AnchorLinkDialog, 10 means the peer
                    // accepted our invite, 2 means they refused, 6 means they cancelled, 3 ends
                    // the PK, 7 means they ask to end, 8 and 9 answer our own request to end, and
                    // 1 is passed to ChatMessageManager. Unknown types are ignored.
                    if (entity.getType() == 0) {
                        giftAdapter = new AnchorLinkDialog(mContext, R.style.BottomDialogEx, 3, entity);
                        giftAdapter.show();
                    } else if (entity.getType() == 1) {
                        EventBus.getDefault().post(new AnchorLinkFinishEvent());
                        ChatMessageManager.getInstance().handleAnchorLinkMsg(entity);
                    } else if (entity.getType() == 10) {
                        // Keep the accepted entity before starting the timer; its pkId is what a
                        // later type 3 end signal is checked against.
                        anchorLinkEntity = entity;
                        ((ZegoLiveActivity) getActivity()).acceptPkRequest(entity.getTo_stream_id());
                        startPkTimer(true);
                        ToastUtils.show("对方接受了你的邀请");
                        showAnchorLinkInfo(entity);

                    } else if (entity.getType() == 2) {
                        stopPkTimer();
                        EventBus.getDefault().post(new AnchorLinkFinishEvent());
                        showLinkNoticeDialog("对方拒绝与你连屏对战", null);
                    } else if (entity.getType() == 6) {
                        stopPkTimer();
                        // Type 6 can arrive while the type 0 dialog is still open, so close it
                        // before telling the user.
                        if (giftAdapter != null) {
                            giftAdapter.closeDialog();
                        }
                        EventBus.getDefault().post(new AnchorLinkFinishEvent());
                        showLinkNoticeDialog("对方取消了与你连屏对战", entity);
                    } else if (entity.getType() == 3) {
                        long pkEndTimer = System.currentTimeMillis();
                        AppLogger2.writeLogToFile(TAG, "onEventBus AuchorLinkEvent pkEndTimer = " + pkEndTimer);
                        // Type 3 ends the PK only if it is fresh: msgTime is in seconds, and a
                        // signal older than 12 s is logged and dropped. For example, with now =
                        // 1000 s and msgTime = 985, the age is 15 > 12, so it is ignored.
                        if (System.currentTimeMillis() / 1000 - entity.getMsgTime() > 12) {
                            AppLogger2.writeLogToFile(TAG, "无效的pk结束信令 无效时间");
                        } else {
                            // The end signal must carry the pkId stored when this side's invite
                            // was accepted (type 10). anchorLinkEntity is set only there, so
                            // before any type 10 this comparison throws and the catch below only
                            // logs it.
                            if (anchorLinkEntity.getPkId() != entity.getPkId()) {
                                AppLogger2.writeLogToFile(TAG, "无效的pk结束信令 currId = " + anchorLinkEntity.getPkId() + "|lastId=" + entity.getPkId());
                            } else {
                                EventBus.getDefault().post(new AnchorLinkFinishEvent());
                                stopPkTimer();
                                ((ZegoLiveActivity) getActivity()).endPk(entity, false);
                                AppLogger2.writeLogToFile(TAG, "PK正常结束");
                            }
                            AppLogger2.writeLogToFile(TAG, "onEventBus AuchorLinkEvent 耗时 = " + (System.currentTimeMillis() - pkEndTimer));
                            Log.i(TAG, "onEventBus AuchorLinkEvent 耗时 =" + (System.currentTimeMillis() - pkEndTimer));
                        }

                    } else if (entity.getType() == 7) {
                        showCancelLinkDialog(entity);
                    } else if (entity.getType() == 8) {
                        // The peer agreed to end. endPk runs before clearPkState, matching the
                        // order used when this side agrees in showCancelLinkDialog.
                        showLinkNoticeDialog("对方同意结束连屏对战", null);
                        stopPkTimer();
                        long l = System.currentTimeMillis();
                        AppLogger2.writeLogToFile(TAG, "REQ_ACCEPT_CANCEL_PUBISH START");
                        ((ZegoLiveActivity) getActivity()).endPk(entity, true);
                        ((ZegoLiveActivity) getActivity()).clearPkState();
                        AppLogger2.writeLogToFile(TAG, "REQ_ACCEPT_CANCEL_PUBISH TIME = " + (System.currentTimeMillis() - l));
                        Log.i(TAG, "对方同意结束连屏对战");
                    } else if (entity.getType() == 9) {
                        showLinkNoticeDialog("对方拒绝结束连屏对战", null);
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "onEventBus auchorLinkEvent exception = " + e.toString());
        }
    }

    /**
     * Asks whether to accept the peer's request (type 7) to end the PK, and replies over
     * LiveChatSender.
     */
    void showCancelLinkDialog(AnchorLinkMsgEntity entity) {
        try {
            final AnchorLinkMsgEntity finalEntity = entity;
            new CancelLinkConfirmDialog(getActivity(), R.style.CustomDialog, "对方申请结束直播连屏对战,是否同意退出",
                    new CancelLinkConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // Agreeing answers with type 8, which the peer handles in its own
                                // type 8 branch. Local teardown happens only after the send
                                // succeeds, so on failure the PK keeps running.
                                LiveChatSender.getInstance().sendAnchorLinkMessage(finalEntity, 8, new LinkCallback() {
                                    @Override
                                    public void onSuccess(ChatMessage mChatMessage) {

                                        stopPkTimer();
                                        long l = System.currentTimeMillis();
                                        AppLogger2.writeLogToFile(TAG, "applyCancelPublishDialog start ");
                                        ((ZegoLiveActivity) getActivity()).endPk(finalEntity, true);
                                        ((ZegoLiveActivity) getActivity()).clearPkState();
                                        endAnchorPk(finalEntity, 5);
                                        AppLogger2.writeLogToFile(TAG, " applyCancelPublishDialog = " + (System.currentTimeMillis() - l));

                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                    }
                                });

                            } else {
                                dialog.dismiss();
                                // Refusing answers with type 9; no local state changes either way.
                                LiveChatSender.getInstance().sendAnchorLinkMessage(finalEntity, 9, new LinkCallback() {
                                    @Override
                                    public void onSuccess(ChatMessage mChatMessage) {

                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                    }
                                });
                            }
                        }
                    }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(WarnMsgEvent event) {
        try {
            // Below API 18 the event is handled even when the fragment is detached; from 18 on,
            // only while attached.
            if (Build.VERSION.SDK_INT < 18 || !isDetached()) {
                if (event != null) {
                    WarnMsgBean warnMsg = event.getWarnMsg();
                    if (LiveConstants.isAiteHidden) {
                        // The user-facing warning is broadcast only when show_user is "1"; the
                        // host's own dialog below is shown either way.
                        if ("1".equals(warnMsg.getText().getShow_user())) {
                            ChatEntity.WarningMsgBean warningBean = new ChatEntity.WarningMsgBean();
                            warningBean.setUsertitle(warnMsg.getText().getUsertitle());
                            warningBean.setUsertitlecolor(warnMsg.getText().getUsertitlecolor());
                            warningBean.setUserdescribe(warnMsg.getText().getUserdescribe());
                            warningBean.setUserdescribecolor(warnMsg.getText().getUserdescribecolor());
                            warningBean.setUserbutton(warnMsg.getText().getUserbutton());
                            warningBean.setUserbuttoncolor(warnMsg.getText().getUserbuttoncolor());
                            warningBean.setUserbuttonbackgroundcolor(warnMsg.getText().getUserbuttonbackgroundcolor());
                            LiveChatSender.getInstance().sendWarningMsg(4112, warningBean);
                        }
                        final WarningDialog warningDialog = new WarningDialog(getActivity(), R.style.CustomDialog, new WarningDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.cancel();
                            }
                        });
                        warningDialog.setTitle(warnMsg.getText().getTitle()).setTitleColor(warnMsg.getText().getTitlecolor()).setDescribe(warnMsg.getText().getDescribe())
                                .setDescribeColor(warnMsg.getText().getDescribecolor()).setButton(warnMsg.getText().getButton()).setButtonColor(warnMsg.getText().getButtoncolor())
                                .setButtonBackgroundColor(warnMsg.getText().getButtonbackgroundcolor()).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(BulletChatEvent event) {
        try {
            // The same attach rule as the warning handler; the bullet text goes to
            // BulletChatManager unchanged.
            if (Build.VERSION.SDK_INT < 18 || !isDetached()) {
                if (event != null) {
                    BullectChatBean.TextBean textBean = event.getBulletChat().getText();
                    BulletChatManager.getInstance().sendBullet(textBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 申请取消主播之间的连屏
     */
    public void showEndLinkDialog() {
        EndLinkApplyDialog applyCancelPublishDialog = new EndLinkApplyDialog(getActivity(), R.style.CustomDialog, "结束连屏对战，需要对方同意。确定向对方申请",
                new EndLinkApplyDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Ending needs the peer's consent. The request goes out here, and the
                            // answer comes back as type 8 or type 9 in
                            // onEventBus(AnchorLinkEvent).
                            cancelPublishRequest();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
        );

        applyCancelPublishDialog.setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21")
                .setNoticeText("注意: 中途结束连麦对战,将会影响您的官方推荐").show();
    }

    void showLinkNoticeDialog(String text, AnchorLinkMsgEntity entity) {
        new LinkNoticeDialog(getActivity(), R.style.BottomDialogEx, text, "", new LinkNoticeDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).setCloseable(true).setButtonText("我知道啦").setButtonColor("#ff7a21").show();
    }

    // 拉取在线榜单，同步PK状态和人数
    void requestOnlineTopMembers() {
        try {
            String anchor_id;
            String room_id;
            // When LiveConstants.isAiteHidden is set, the list is fetched with the own user id and
            // the activity's room; otherwise with the anchor and room from liveListInfo.
            if (LiveConstants.isAiteHidden) {
                anchor_id = UserSession.getUserid();
                room_id = ((ZegoLiveActivity) getActivity()).roomId;
            } else {
                anchor_id = LiveConstants.liveListInfo.anchor;
                room_id = LiveConstants.liveListInfo.room_id;

            }
            AppLogger2.writeLogToSdcard(TAG, "send getOnlineTopMemberList req");
            // Captured so the callback can tell whether the room changed while the request was in
            // flight.
            final String requestRoomId = room_id;

            LiveApi.getInstance().getOnlineTopMemberList(ChatMessageManager.getInstance().roomData, "2", anchor_id, room_id, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {

                    LiveOnlineMemberEntityReqParam data = (LiveOnlineMemberEntityReqParam) object;

                    onTopMembersLoaded(data);
                }

                public void onTopMembersLoaded(LiveOnlineMemberEntityReqParam data) {
                    // The callback may arrive after the activity has gone; the cast below happens
                    // only if it is still alive.
                    boolean activityAlive = !(getActivity() == null || getActivity().isFinishing());
                    if (data != null && data.alldataList != null && activityAlive) {

                        // The response may belong to a room left since the request. If the current
                        // roomId no longer matches the captured one, clear PK state and apply
                        // nothing.
                        if (!((ZegoLiveActivity) getActivity()).roomId.equals(requestRoomId)) {
                            ((ZegoLiveActivity) getActivity()).clearPkState();
                            return;
                        }
                        Log.i(TAG, "data.pkStatus = " + data.pkStatus + " |pkPrize = " + data.pkPrize + " |data.otherPkPrize = "
                                + data.otherPkPrize + "|pk_time_punish_countdown = " + bannerIndex + "|pk_time_countdown = " + pkTimeCountdown);

                        //请求数据来确定pk的状态
                        if (data.pkStatus == 1) {
                            if (contentLayout.getVisibility() == View.GONE) {
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                            if (pkTimeCountdown > 0) {
                                boxCount = ((ZegoLiveActivity) getActivity()).pkCountdownSeconds;
                                ((ZegoLiveActivity) getActivity()).updatePkPrize(data.pkPrize, data.otherPkPrize, ((ZegoLiveActivity) getActivity()).pkCountdownSeconds);
                            } else if (bannerIndex > 0 && pkTimeCountdown <= 0) {
                                boxCount = ((ZegoLiveActivity) getActivity()).pkPunishSeconds;
                                ((ZegoLiveActivity) getActivity()).updatePkPrize(data.pkPrize, data.otherPkPrize, ((ZegoLiveActivity) getActivity()).pkPunishSeconds);
                            }
                        } else if (data.pkStatus == 3) {
                            if (contentLayout.getVisibility() == View.GONE) {
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                            boxCount = ((ZegoLiveActivity) getActivity()).pkEndSeconds;
                            ((ZegoLiveActivity) getActivity()).updatePkPrize(data.pkPrize, data.otherPkPrize, ((ZegoLiveActivity) getActivity()).pkEndSeconds);
                        }

                        // Statuses 0 and 2 reset firstSeatIndex and giftTotalSecondary. Status 2
                        // also stops the PK timer and sends message 6 to mHandler.
                        if (data.pkStatus == 0) {
                            firstSeatIndex = 0;
                            giftTotalSecondary = 0;
                            AppLogger2.writeLogToFile(TAG, "getOnlineTopMemberList PK END ---" + data.pkStatus);
                        }
                        if (data.pkStatus == 2) {
                            stopPkTimer();
                            mHandler.sendEmptyMessage(6);
                            firstSeatIndex = 0;
                            giftTotalSecondary = 0;
                        }


                        //更新ui
                        if (StringUtils.isEmpty(ChatMessageManager.getInstance().roomData.total_online_member)) {
                            countText.setVisibility(View.GONE);
                        } else {
                            // A count of "0" hides the badge and empties the list. Counts above 99
                            // show as "99+", so 150 displays "99+" and 42 displays "42".
                            if (ChatMessageManager.getInstance().roomData.total_online_member.equals("0")) {
                                countText.setVisibility(View.GONE);
                                onlineMemberAdapter.clear();
                            } else {
                                countText.setVisibility(View.VISIBLE);
                                total_online_member = ChatMessageManager.getInstance().roomData.total_online_member;
                                if (!TextUtils.isEmpty(total_online_member) && Integer.parseInt(total_online_member) > 99) {
                                    countText.setText("99+");
                                } else {
                                    countText.setText(total_online_member);
                                }
                            }

                        }
                        lookNum = ChatMessageManager.getInstance().roomData.look_num;
                        getPrize = ChatMessageManager.getInstance().roomData.get_prize;
                        self_current_order = ChatMessageManager.getInstance().roomData.self_current_order;
                        tv_ranking.setText(rankingPrefix + DialogUtil.formatNumber(ChatMessageManager.getInstance().roomData.get_prize));
                        // Progress is a whole percent from integer division, e.g. 45 of 120 gives
                        // 37. The vitality_end > 0 guard avoids dividing by zero.
                        if (data.vitality_end > 0) {
                            updateCheckPoint(data.treasure_chest_level, data.vitality_sum * 100 / data.vitality_end, data.treasure_chest_arr);
                        }
                        updateTreasureChest(data);


                        // An empty list keeps the members already shown. A non-empty one replaces
                        // the shared onlineMemberList with the response's list and rebinds the
                        // adapter.
                        if (data.alldataList.size() == 0) {
                        } else {
                            ChatMessageManager.getInstance().onlineMemberList.clear();
                            if (data == null || data.alldataList == null || data.alldataList.size() == 0) {
                            } else {
                                ChatMessageManager.getInstance().onlineMemberList = data.alldataList;
                                onlineMemberAdapter.clear();
                                onlineMemberAdapter.setItems(ChatMessageManager.getInstance().onlineMemberList);
                            }
                        }

                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.i(TAG, "getOnlineTopMemberList onFail error = " + code + "|mesage|" + msg);
                    // Code -9 stops the refresh timer; any other failure leaves polling running.
                    if (code == -9) {
                        stopRefreshTimer();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger2.writeLogToFile(TAG, "getOnlineTopMemberList exception +" + e.toString());
        }
    }

    private MZBannerView bannerView;
    private int bannerIndex = 0;

}
