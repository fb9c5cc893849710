package com.mm.michat.zego.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mm.framework.actionsheet.ActionSheetDialog;
import com.mm.michat.R;
import com.mm.michat.app.MiChatApplication;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.entity.ShareInfo;
import com.mm.michat.common.share.ShareBottomDialog;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.dialog.CustomDialogSytle4;
import com.mm.michat.liveroom.dialog.CustomDialogSytle5;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;

import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;

import tyrantgit.widget.HeartLayout;
import unnamed.ConfirmDialog;
import unnamed.FollowRequest;
import unnamed.HttpCallback;
import unnamed.BannerViewHolder;
import unnamed.CallRecordManager;
import unnamed.LiveRoomNavigator;
import unnamed.ShareCallback;
import unnamed.EndLiveDialog;
import unnamed.ConfirmActionDialog;
import unnamed.ExitRoomDialog;
import unnamed.PrivateChatParam;
import unnamed.PrivateChatUtil;
import unnamed.PrivateChatDialog;
import unnamed.ManagerActionDialog;
import unnamed.BeautyDialog;
import unnamed.EffectDialog;
import unnamed.ChatAdapter;
import unnamed.OnlineMemberAdapter;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AppLogger2;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.DanmakuTextHelper;
import unnamed.LiveChatSender;

public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener, LiveEventListener, RoomStateListener {
    HeartLayout heartLayout;

    /**
     * 直播间弹幕”公聊“
     */
    public static ArrayList<ChatEntity> chatEntities = null;
    public static ChatAdapter chatAdapter;//聊天消息adapter
    private LinearLayout chatLayout;

    /**
     * This field is static as well and is cleared together with chatEntities in resetOldData.
     */
    public static ArrayList<LiveOnlineMemberEntity> onlineMembers = null;//在线用户集合

    String TAG = getClass().getSimpleName();

    public RelativeLayout contentLayout;

    LinearLayout followLayout;//关注布局
    private OnlineMemberAdapter onlineMemberAdapter;//在线用户Adapter

    private MZBannerView bannerView;//轮播图组件

    TextView counterText;
    TextView acceptOrderTipText;
    View inputLayout;//输入框布局
    View bottomLayout;
    ChatGiftAnimation chatGiftAnimation;
    private boolean isFollowed;
    private String anchor_id;

    private boolean isKicked;

    private int firstSeatIndex;
    private int giftTotalSecondary;

    private boolean isAdmin;

    private EditText inputEdit;//输入框

    /**
     * 美颜弹窗
     */
    BeautyDialog beautyDialog;

    /**
     * 特效。
     */
    EffectDialog effectDialog;
    /**
     * 分享
     */
    public ShareInfo shareInfo;

    public static PowerfulRecyclerView powerfulRecyclerView;

    public static PkParamEntiry pkParam = null;

    Handler handler;

    /**
     * 判断在线列表里面这个id的用户的位置
     *
     * @param id
     * @return 这个用户是否在自己后面
     */
    boolean isRankedAboveSelf(String id) {
        int idx = -1;
        for (int i = 0; i < onlineMemberAdapter.getAllData().size(); i++) {
            LiveOnlineMemberEntity entity = (LiveOnlineMemberEntity) onlineMemberAdapter.getAllData().get(i);
            if (entity.getUserId().equals(id)) {
                idx = i + 1;
                break;
            }
        }

        // idx is the 1-based list position, or -1 when the id is absent. With self_current_order
        // 3, a user at index 4 gives idx 5 and returns true. An absent user returns false unless
        // self_current_order is below -1.
        return self_current_order < idx;
    }

    int self_current_order;

    private void showInputPanel() {
        // The field takes focus before showSoftInput, because the input method attaches to the
        // focused view. The input row then replaces the bottom bar.
        inputEdit.requestFocus();//设置可以获得焦点
        InputMethodManager inputManager =//显示输入法
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEdit, 0);
        inputLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    private void closeInputPanel() {
        hideInputPanel();
    }

    private Timer timer;

    /**
     * 显示确认弹窗，确认后标记并调用 releaseResources(true)
     *
     * @param headline
     */

    void showEndLiveConfirm(String headline) {
        new EndLiveDialog(getActivity(), R.style.CustomDialog, headline,
                new EndLiveDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Only the confirm path sets isKicked, and it does so before
                            // releaseResources(true) runs. Cancel only dismisses.
                            isKicked = true;
                            releaseResources(true);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
    }

    /**
     * 显示二次确认弹窗
     *
     * @param headline
     */
    void showConfirmDialog(String headline) {
        new ConfirmActionDialog(getActivity(), R.style.CustomDialog, headline,
                new ConfirmActionDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Confirm releases the room, while cancel leaves everything as it was.
                            releaseResources(true);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
    }

    private int boxCount;

    /**
     * 未关注主播时显示退出并关注主播弹窗，否则直接退出
     */
    void showExitRoomDialog(String nick, String content, String follow) {
        try {
            // Only the exact value "0" shows the dialog. Any other isfollow value exits at once.
            // If liveListInfo is null, the exception is caught and nothing happens.
            if (LiveConstants.liveListInfo.isfollow.equals("0")) {
                new ExitRoomDialog(getActivity(), R.style.CustomDialog, nick, content, follow,
                        new ExitRoomDialog.DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                Log.i(TAG, "exitRoomAndFollowHostDialog confirm = " + confirm);
                                // Both buttons leave the room. Confirm also starts the follow
                                // request first, so its callback arrives after
                                // releaseResources(true) has begun.
                                if (confirm) {
                                    if (LiveConstants.liveListInfo != null && LiveConstants.liveListInfo.anchor != null) {
                                        // sendBroadcast is true here, so success also announces
                                        // the follow in chat and marks liveListInfo as followed.
                                        followById(LiveConstants.liveListInfo.anchor, true);
                                    }
                                    dialog.dismiss();
                                    releaseResources(true);
                                    Log.i(TAG, "exitRoomAndFollowHostDialog 1111");
                                } else {
                                    dialog.dismiss();
                                    Log.i(TAG, "exitRoomAndFollowHostDialog 2222");
                                    releaseResources(true);
                                }
                            }
                        }).setCancelText("退出").setConfirmText("关注并退出").setCancelableOnTouch(true).setCancelColor("#999999").setConfirmColor("#ffffff").show();
            } else {
                releaseResources(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int barrageSpeed;

    void showReportDialog(String user_id, String nickname, String avatar) {
        new CustomDialogSytle4(getActivity(), R.style.CustomDialog, user_id, nickname, avatar, new CustomDialogSytle4.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog, CustomDialogSytle4.ENUM_CLICK_TYPE type) {
                if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.CLOSE)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.REPORT)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.MAIN_PAGE)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.PRIVATE_MSG)) {
                    dialog.dismiss();
                } else if (type.equals(CustomDialogSytle4.ENUM_CLICK_TYPE.FOLLOW)) {
                    dialog.dismiss();
                }
            }
        }).setMainPageText("取消").setFollowText("确认").setFollowColor("#9a9a9a").setPrivateMsgColor("#ffce21").show();
    }

    /**
     * 显示管理操作面板
     *
     * @param is_housekeeper
     */
    void showManagerDialog(String user_id, String nickname, String is_housekeeper) {
        // The dialog gets both the housekeeper flag and isAiteHidden, which decide which actions
        // it offers.
        final ManagerActionDialog dialog = new ManagerActionDialog(getActivity(), R.style.CustomNewDialog, is_housekeeper, LiveConstants.isAiteHidden);
        dialog.setActionListener(new ManagerActionDialog.ActionListener() {
            @Override
            public void onViewProfile() {
                // Viewing a profile opens anchor_id, not the selected user_id.
                LiveRoomNavigator.openProfile(getActivity(), anchor_id);
            }

            @Override
            public void onForbidChatting() {
                // Type 1 means mute and type 2 means remove from the room. The same codes are used
                // by confirmRemoveMember.
                showRemoveReasonSheet(1, user_id, nickname);
            }

            @Override
            public void onRemoveFromRoom() {
                showRemoveReasonSheet(2, user_id, nickname);
            }

            @Override
            public void onSetManager() {
                toggleManager(user_id, nickname, is_housekeeper);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    // type 1 禁言，2 移除房间
    void confirmRemoveMember(int type, String user_id, String nickname, String content) {
        String state = "";
        if (type == 1) state = "禁言?";
        else if (type == 2) state = "移除房间?";
        String headline = StringUtils.isEmpty(nickname) ?
                "确认因“" + content + "”将“" + nickname + "”" + state
                : "确认因“" + content + "”将“" + nickname + "”" + state;
        new ConfirmActionDialog(getActivity(), R.style.CustomDialog, headline,
                new ConfirmActionDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Type 1 sends message 4101 and type 2 sends 4100. Any other type
                            // dismisses the dialog without sending anything.
                            switch (type) {
                                case 1:
                                    LiveChatSender.getInstance().sendManageAction(4101, anchor_id, user_id, nickname, type, content);
                                    break;
                                case 2:
                                    LiveChatSender.getInstance().sendManageAction(4100, anchor_id, user_id, nickname, type, content);
                                    break;
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).setCancelText("取消").setConfirmText("确认").setCancelColor("#9a9a9a").setConfirmColor("#ffce21").show();
    }

    void showRemoveReasonSheet(final int type, final String user_id, final String nickname) {
        final String[] reason = {"扰乱秩序", "谩骂主播", "发广告", "其它原因"};

        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // which is treated as 1-based: item 1 maps to reason[0] and item 4 to reason[3].
                // The sheet items must stay in the same order as the array.
                String r = reason[which - 1];
                confirmRemoveMember(type, user_id, nickname, r);
                Log.i(TAG, "removedDialog nickName=" + nickname);
            }
        };

        new ActionSheetDialog(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem(reason[0],
                ActionSheetDialog.SheetItemColor.Blue, listener).addSheetItem(reason[1],
                ActionSheetDialog.SheetItemColor.Blue, listener).addSheetItem(reason[2],
                ActionSheetDialog.SheetItemColor.Blue, listener).addSheetItem(reason[3],
                ActionSheetDialog.SheetItemColor.Blue, listener).show();
    }

    /**
     * 显示在线成员资料弹窗
     */
    void showMemberDialog(final LiveOnlineMemberEntity entity) {
        // Any exception here, for example a null sex or user id, is only printed, and no dialog
        // appears.
        try {
            int roleType;
            int sex = 1;
            if (entity.getSex().equals(UserSession.getSex())) {
                sex = 1;
            } else {
                sex = 2;
            }
            boolean isAvailable = entity.getCancel_manager();
            boolean isAvailableManager = true;
            // When isAiteHidden is true, the manager entry stays enabled at this point. Otherwise
            // it is enabled only when an admin views someone other than the anchor who is not
            // already a housekeeper ("1").
            if (!LiveConstants.isAiteHidden) {
                if (isAdmin && !entity.getUserId().equals(anchor_id))
                    isAvailableManager = !"1".equals(entity.is_housekeeper);
                else isAvailableManager = false;
            }

            // A member whose cancel_manager flag is set never gets the manager entry, whatever the
            // admin check decided.
            isAvailableManager = isAvailable ? false : isAvailableManager;
            // Viewing yourself always gives role 3. Otherwise the role is 1 for a member of the
            // same sex as the current user and 2 for the other.
            if (UserSession.getUserid().equals(entity.getUserId())) {
                roleType = 3;
            } else roleType = sex;
            CustomDialogSytle5 dialog = new CustomDialogSytle5(getActivity(), R.style.CustomNewDialog, roleType, isAvailableManager, entity, new CustomDialogSytle5.DialogClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomDialogSytle5.ENUM_CLICK_TYPE type) {
                    if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.MANAGER)) {
                        String nickName = entity.getNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = entity.getUsernum();
                        }
                        showManagerDialog(entity.getUserId(), nickName, entity.getIs_housekeeper());
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.REPORT)) {
                        CallRecordManager.openReportPage(getActivity(), entity.getUserId());
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.FOLLOW)) {
                        followUser(entity, false);
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.MAIN_PAGE)) {
                        CallRecordManager.openMainPage(getActivity(), entity.getUserId());
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.GUARD)) {
                        openGuardPage();
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.PRIVATE_MSG)) {
                        OtherUserInfoReqParam p = new OtherUserInfoReqParam();
                        p.userid = entity.getUserId();
                        PrivateChatUtil.markChatOpened(p.userid);
                        PrivateChatParam param = new PrivateChatParam();
                        param.setNickname(p.nickname);
                        param.setUser_id(p.userid);
                        PrivateChatDialog.create(getActivity(), R.style.BottomDialogEx, param).show();
                    } else if (type.equals(CustomDialogSytle5.ENUM_CLICK_TYPE.AITE)) {
                        String nickName = entity.getNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = entity.getUsernum();
                        }
                        // The trailing space separates the mention from the text typed after it.
                        // The selection is placed at the end so typing continues after the
                        // mention.
                        nickName = "@" + nickName + " ";
                        LiveChatSender.getInstance().setStrippedText(nickName);
                        inputEdit.setText(nickName);
                        inputEdit.setSelection(nickName.length());
                        showInputPanel();
                    }

                    // Every click type ends by dismissing the dialog, including types not handled
                    // above.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //    显示单按钮提示弹窗，finished 为 true 时点击后关闭页面
    void showTips(Context context, final String title, final String tip, final boolean finished) {
        try {
            // A null context falls back to the application context so the dialog can still be
            // built. Errors are written to the log file instead of being thrown.
            if (context == null) {
                context = MiChatApplication.getAppContext();
            }
            new ConfirmDialog(context, R.style.CustomOnlyButtonDialog, tip,
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                            // With finished set, the button closes the hosting activity as well as
                            // the dialog.
                            if (finished) {
                                getActivity().finish();
                            }
                        }
                    }).setTitle(title).setMessage(tip).show();
        } catch (Exception e) {
            AppLogger2.writeLogToFile(TAG, "tipsDialog error = " + e.toString());

        }
    }

    //    显示单按钮提示弹窗
    void showSingleButtonTip(Context context, final String title, final String tip) {
        // Unlike showTips, this has no null-context fallback and no exception handling, and the
        // button never closes the page.
        new ConfirmDialog(context, R.style.CustomOnlyButtonDialog, tip,
                new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();

                    }
                }).setTitle(title).setMessage(tip).show();
    }

    /**
     * 关注成员
     *
     * @param entity
     * @param sendBroadcast
     */
    void followUser(final LiveOnlineMemberEntity entity, final boolean sendBroadcast) {
        try {
            // A null entity or user id is ignored silently.
            if (entity != null && entity.getUserId() != null) {
                new FollowRequest().follow("live", entity.getUserId(), new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        // followLayout is hidden for every successful follow, even when the
                        // followed member is not the anchor.
                        followLayout.setVisibility(View.GONE);

                        ToastUtils.showToast("关注成功");
                        entity.setIs_follow("1");

                        // The broadcast, the liveListInfo flag and isFollowed are set only when
                        // the caller asks for a broadcast. Following the anchor without a
                        // broadcast still sets isFollowed below.
                        if (sendBroadcast) {
                            sendCustomMessage("关注了主播", 4106);
                            LiveConstants.liveListInfo.isfollow = "1";
                            isFollowed = true;
                        }

                        String id = entity.getUserId();
                        if (!TextUtils.isEmpty(id) && id.equals(anchor_id)) {
                            isFollowed = true;
                        }

                    }

                    @Override
                    public void onFail(int code, String error) {
                        // -1 shows a network-failure toast, -9 shows nothing, and any other code
                        // shows the server's error text.
                        if (code == -1) {
                            ToastUtils.showToast("网络连接失败");
                        } else {
                            if (code != -9)
                                ToastUtils.showToast(error);
                        }
                        // The follow bar was hidden optimistically only on the broadcast path, so
                        // it is shown again only on that path.
                        if (sendBroadcast) {
                            followLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void checkFollowStatus(final String followID) {
        LiveApi.getInstance().getFollowStatus(followID, new HttpCallback<String>() {

            @Override
            public void onSuccess(String response) {
                try {
                    // The status defaults to "N", so a missing data or isfollow field, a parse
                    // error or a failed request all leave the follow view visible. Only "Y" hides
                    // it.
                    String status = "N";
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        if (dataObj.has("isfollow")) {
                            status = dataObj.getString("isfollow");
                        }
                    }

                    if (status.equals("Y")) {
                        ((ZegoLiveActivity) getActivity()).followView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * 关注
     */
    void followAnchor(String anchor_id) {
        // A null anchor_id sends no request and gives no feedback.
        if (anchor_id != null) {
            try {
                new FollowRequest().follow("live", anchor_id, new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ((ZegoLiveActivity) getActivity()).followView.setVisibility(View.GONE);
                        ToastUtils.showToast("关注成功");
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (code == -1)
                            ToastUtils.showToast("网络连接失败");
                        else {
                            if (code != -9)
                                ToastUtils.showToast(error);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据id关注
     */
    void followById(final String anchor_id, final boolean sendBroadcast) {
        if (anchor_id != null) {
            try {
                new FollowRequest().follow("live", anchor_id, new HttpCallback<String>() {

                    @Override
                    public void onSuccess(String response) {

                        // followLayout and liveListInfo are null-checked because this can run from
                        // the exit dialog while the room is being released.
                        if (followLayout != null) {
                            followLayout.setVisibility(View.GONE);
                        }

                        ToastUtils.showToast("关注成功");

                        if (sendBroadcast) {
                            sendCustomMessage("关注了主播", 4106);
                            if (LiveConstants.liveListInfo != null) {
                                LiveConstants.liveListInfo.isfollow = "1";
                            }
                            isFollowed = true;
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (code == -1) {
                            ToastUtils.showToast("网络连接失败");
                        } else {
                            if (code != -9)
                                ToastUtils.showToast(error);
                        }
                        if (sendBroadcast && followLayout != null) {
                            followLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示美颜
     */
    void showBeautyDialog() {
        try {
            // The dialog is created once and reused, so it keeps its state between openings.
            if (beautyDialog == null) {
                beautyDialog = new BeautyDialog(getActivity(), R.style.BeautyDialogStyle);
            }
            beautyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showEffectDialog() {
        try {
            // Created lazily and reused in the same way as beautyDialog.
            if (effectDialog == null) {
                effectDialog = new EffectDialog(getActivity(), R.style.BeautyDialogStyle);
            }
            effectDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享
     */
    void shareRoom() {
        try {
            // Without shareInfo, only a toast is shown. A successful share broadcasts message 4105
            // to the room.
            if (shareInfo != null) {
                ShareBottomDialog dialog = new ShareBottomDialog(getContext(), shareInfo, new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        sendCustomMessage("分享了直播间", 4105);
                    }
                });

                dialog.show(getFragmentManager());
            } else {
                ToastUtils.showToast("未获取到分享数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开守护礼物列表
     */
    void openGuardPage() {
        // The guard entry reuses the general gift dialog.
        showGivingGifDialog();
    }


    /**
     * 重置老的数据
     */
    void resetOldData() {
        try {
            ((ZegoLiveActivity) getActivity()).setPkMode(false);
            ((ZegoLiveActivity) getActivity()).updateVideoLayout(0, 0, ((ZegoLiveActivity) getActivity()).layoutMode);

            // The PK mode and video layout above are reset every time. Everything below is cleared
            // only when isAiteHidden is false.
            if (!LiveConstants.isAiteHidden) {
                // boxCount and barrageSpeed use -1 as their reset value, while firstSeatIndex and
                // giftTotalSecondary use 0.
                boxCount = -1;
                firstSeatIndex = 0;
                giftTotalSecondary = 0;
                barrageSpeed = -1;
                DanmakuTextHelper.getInstance().clean();
                heartLayout.removeAllViews();
                counterText.setText("1");
                if (acceptOrderTipText != null) {
                    acceptOrderTipText.setVisibility(View.GONE);
                }

                //重置直播数据
                LiveConstants.lastEnterTime = 0L;
                LiveConstants.lastLeaveTime = 0L;
                LiveConstants.lastHeartbeatTime = 0L;
                LiveConstants.liveStatus = 0;

                // The chat and member lists are static, so they outlive this fragment instance.
                // Clearing them here keeps the previous room's messages and members out of the
                // next room.
                if (chatAdapter != null) {
                    // The adapter data is cleared in place and then notified, so the list redraws
                    // empty.
                    chatAdapter.getData().clear();
                    chatAdapter.notifyDataSetChanged();
                }
                // chatEntities is cleared separately from the adapter data, because they can be
                // different lists.
                if (chatEntities != null && chatEntities.size() > 0) {
                    chatEntities.clear();
                }

                if (onlineMemberAdapter != null) {
                    onlineMemberAdapter.clear();
                }

                if (onlineMembers != null) {
                    onlineMembers.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "resetOldData Exception = " + e.toString());
        }

    }

    /**
     * 轮播图的Holder
     */
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Each holder creates a single ImageView and reuses it for every page it binds.
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void bindView(Context context, int position, LiveActivityEntity.DataBean.FloatWindowBean data) {
            // 数据绑定
            if (!StringUtils.isEmpty(data.getImg_url())) {
                DialogUtil.loadImage(data.getImg_url(), imageView);
            }
        }
    }

}
