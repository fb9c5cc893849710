package com.mm.michat.zego.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.mm.michat.R;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsFuncView;
import com.mm.michat.chat.ui.keyboard.widget.EmoticonsToolBarView;
import com.mm.michat.chat.view.ChatGiftAnimation;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.ChatEntity;
import com.mm.michat.liveroom.powerfulrecyclerview.PowerfulRecyclerView;
import com.mm.michat.utils.FileUtil;
import com.mm.michat.zego.dialog.CenterTipsDialog;
import com.mm.michat.zego.dialog.GoLuckDialog;
import com.mm.michat.zego.model.LiveActivityEntity;
import com.mm.michat.zego.model.PkParamEntiry;
import com.mm.michat.zego.ui.ZegoLiveActivity;
import com.mm.michat.zego.widgets.CheckPointView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import unnamed.InputUtils;
import unnamed.HttpCallback;
import unnamed.BannerViewHolder;
import unnamed.LiveApi;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.SharedPrefs;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.AppLogger2;
import unnamed.ChatMessageManager;
import unnamed.LiveEventListener;
import unnamed.RoomStateListener;
import unnamed.DanmakuTextHelper;
import unnamed.DanmakuStuffer;
import unnamed.AnimationUtil;
import unnamed.BulletChatManager;
import unnamed.SvgaPlayer;
import unnamed.ResourceCompat;

public class RoomFragment extends RoomBaseFragment implements View.OnClickListener, EmoticonsFuncView.PageListener, EmoticonsToolBarView.ItemClickListener,
        LiveEventListener, RoomStateListener {

    public static PowerfulRecyclerView chatListView;
    private String activityUrl;
    private String roomNotice;
    private AlphaAnimation fadeAnimation;
    RelativeLayout linkEntryLayout;
    public RelativeLayout contentLayout;
    View bottomMenuLayout;
    ChatGiftAnimation giftAnimation;
    private EditText inputEdit;
    private LinearLayoutManager layoutManager;
    private List<LiveActivityEntity.FirstPunchListBean> first_punch_list;
    View inputPanel;
    private ImageView iv_emoticon;
    private String room_id;
    private List<String> treasure_chest_mark;
    FrameLayout linkContainer;
    String TAG = getClass().getSimpleName();
    private Timer timer;
    public int linkStatus;
    private int is_luck_menu;
    Handler handler;

    public CheckPointView checkPointView;

    private DanmakuStuffer danmakuStuffer;
    private SvgaPlayer inputManager;
    private IDanmakuView danmakuView;

    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;

    private LinearLayout chatLayout;
    private LinearLayout chooseDanLayout;
    private ImageView danImage;
    private boolean isAdmin;//是否管理员
    private String anchor_id;

    public void reportExitRoom() {
        try {
            // Bullet chat is deactivated on every exit. The exit report is sent only when
            // isAiteHidden is false.
            BulletChatManager.getInstance().setActive(false);

            if (!LiveConstants.isAiteHidden) {
                String anchor = LiveConstants.liveInfo.anchor;
                String room_id = ((ZegoLiveActivity) getActivity()).roomId;

                Log.i(TAG, "reportExitRoom room_id = " + room_id + " anchor = " + anchor);
                AppLogger2.writeLogToFile(TAG, "reportExitRoom");

                LiveApi.getInstance().reportExitRoom(anchor, room_id, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Log.i(TAG, "reportExitRoom onSuccess data = " + data);
                        AppLogger2.writeLogToFile(TAG, "reportExitRoom onSuccess data = " + data);
                    }

                    @Override
                    public void onFail(int error, String mesage) {
                        Log.i(TAG, "reportExitRoom onFail error = " + error + "|mesage|" + mesage);
                        AppLogger2.writeLogToFile(TAG, "reportExitRoom onFail error = " + error + "|mesage|" + mesage);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, including a null or non-ZegoLiveActivity
            // host, so exit never fails here.
            e.printStackTrace();
            AppLogger2.writeLogToFile(TAG, "reportExitRoom exception +" + e.toString());
        }
    }

    public void cancelLink() {
        try {
            // The link view is hidden and the timer stopped before the request is sent. The UI
            // resets whatever the server answers, and a failure only shows a toast.
            linkContainer.setVisibility(View.GONE);
            stopPuniTimer();
            String roomId;
            String linkId;
            String linkUserId;
            String anchorId;
            // When isAiteHidden is true, the ids come from the activity and the current user acts
            // as anchor. Otherwise the current user is the linked party, and the entry layout and
            // linkStatus are reset.
            if (LiveConstants.isAiteHidden) {
                roomId = ((ZegoLiveActivity) getActivity()).roomId;
                linkId = ((ZegoLiveActivity) getActivity()).linkId;
                linkUserId = ((ZegoLiveActivity) getActivity()).linkUserId;
                anchorId = UserSession.getUserid();
                ((ZegoLiveActivity) getActivity()).closeLinkForAnchor();
            } else {
                roomId = LiveConstants.liveInfo.room_id;
                linkId = LiveConstants.linkId;
                linkUserId = UserSession.getUserid();
                anchorId = LiveConstants.liveInfo.anchor;
                linkEntryLayout.setVisibility(View.VISIBLE);
                ((ZegoLiveActivity) getActivity()).closeLinkForAudience();
                linkStatus = 0;
            }
            LiveApi.getInstance().cancelLink(roomId, linkId, linkUserId, anchorId, 2, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.i(TAG, "cancelLinkReq onSuccess data =  " + data);
                }

                @Override
                public void onFail(int error, String message) {
                    Log.i(TAG, "cancelLinkReq onFail error =  " + error + " message = " + message);
                    ToastUtils.showToast(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A local SVGA file named after svgaName takes precedence. Only when it is missing does a
     * bundled asset get picked from userId, level and vehicleId. In both paths the enter message
     * is added after playback ends, not before.
     */
    private void playEntryEffect(String svgaName,String vehicleName,String userId,String nickName,String realRank,String level,String vehicleId,String faceUrl,String consumption,String starLevel){
        String localPath = FileUtil.ANIM_DIR + svgaName + ".svga";
        boolean fileExist = FileUtil.fileExists(localPath);
        String effectName="";
        // The path is built before svgaName is checked, so an empty name yields ANIM_DIR +
        // ".svga". The isEmpty test keeps that path from being played.
        if( !TextUtils.isEmpty(svgaName) && fileExist){
            inputManager.setPlayListener(new SvgaPlayer.PlayListener() {
                @Override
                public void onComplete() {
                    ChatMessageManager.getInstance().addEnterMessage(vehicleName,userId,nickName,realRank,level,vehicleId,faceUrl,"进入直播间",consumption,starLevel,100);
                }

                @Override
                public void onError() {
                    ChatMessageManager.getInstance().addEnterMessage(vehicleName,userId,nickName,realRank,level,vehicleId,faceUrl,"进入直播间",consumption,starLevel,100);
                }
            });
            inputManager.playFile(userId,localPath);
        }else{
            if(!TextUtils.isEmpty(level)){
                // This user id always gets "vipcar", whatever its level or vehicle.
                if("1000000001".equals(userId)){
                    effectName = "vipcar";
                }else{
                    // A non-empty level must parse as an integer. parseInt throws otherwise, and
                    // this method does not catch it.
                    int temp_level = Integer.parseInt(level);
                    if(TextUtils.isEmpty(vehicleId) || "0".equals(vehicleId)){
                        // With no vehicle, level 39 and above gets the "motuo" effect. Lower
                        // levels get an immediate message with an empty vehicle name and no
                        // effect.
                        if(temp_level>=39){
                            effectName = "motuo";
                        }else{
                            ChatMessageManager.getInstance().addEnterMessage("",userId,nickName,realRank,level,vehicleId,faceUrl,"来了",consumption,starLevel,100);
                        }
                    }else{
                        if ("16".equals(vehicleId)) {
                            effectName = "falali";

                        } else if ("17".equals(vehicleId)) {
                            effectName = "feiji";
                        }
                    }
                }
            }else{
                ChatMessageManager.getInstance().addEnterMessage("",userId,nickName,realRank,level,vehicleId,faceUrl,"来了",consumption,starLevel,100);
            }
            if(!TextUtils.isEmpty(effectName)){

                // effectName is reassigned above, so it is not effectively final. The anonymous
                // listener below needs this final copy to capture it.
                final String effectKey = effectName;
                inputManager.setPlayListener(new SvgaPlayer.PlayListener() {

                    @Override
                    public void onComplete() {
                        String prefixName="";
                        if("falali".equals(effectKey)){
                            prefixName = "法拉利";
                        }else if("motuo".equals(effectKey)){
                            prefixName = "摩托";
                        }else if("feiji".equals(effectKey)){
                            prefixName = "飞机";
                        }else if("vipcar".equals(effectKey)){
                            // "vipcar" reuses the same prefix as "falali".
                            prefixName = "法拉利";
                        }

                        ChatMessageManager.getInstance().addEnterMessage(prefixName,userId,nickName,realRank,level,vehicleId,faceUrl,"进入直播间",consumption,starLevel,100);
                    }

                    // In the asset path a failed playback adds no enter message. The file path
                    // above adds one on error too.
                    @Override
                    public void onError() {
                    }
                });
                inputManager.playAsset(effectName);
            }
        }
    }

    public static PkParamEntiry pkParam = null;

    private void handleManagerChange(ChatEntity chatEntity,boolean isHand,boolean loadUserList) {
        // The top-member list is refreshed even when the fragment is detached, because this call
        // comes before the activity check.
        requestOnlineTopMembers();
        if(getActivity()==null){
            return;
        }
        // loadUserList true means the change came from this user's own action, so only a
        // confirmation is shown and no chat line is added.
        if(!loadUserList){
            // When the current user is the target, isAdmin follows isHand. Other users' changes
            // become a chat message instead.
            if(chatEntity.getPointid().equals(UserSession.getUserid())){
                String tips = "";
                if(isHand){
                    tips = "恭喜，你已经被主播任命为管理员，可点击观众资料进行秩序管理";
                    isAdmin = true;

                }else{
                    tips = "你已被主播撤销管理权限";
                    isAdmin = false;
                }
                showTipDialog(tips);

            }else{
                chatEntity.setMsgContent(isHand ? " 被任命为管理员" : " 被撤销管理员");
                ChatMessageManager.getInstance().addChatMessage(chatEntity);
            }
        }else{
            showTipDialog(isHand ? "你已成功任命管理员！管理员可以处罚直播间用户禁言、移出直播间" : "你已撤销该用户的管理权限");
        }
    }


    private void initDanmaku(){
        if (danmakuView != null) {
            // 设置最大显示行数
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            // Scrolling danmaku are capped at three lines. Overlap is switched off for both
            // scrolling and top-fixed ones.
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, false);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, false);

            danmakuStuffer = new DanmakuStuffer(getActivity());
            danmakuContext = DanmakuContext.create();
            danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                    .setScaleTextSize(1.2f)
                    .setCacheStuffer(danmakuStuffer, null)
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // Drawing starts only once the parser given to prepare() below has finished
                    // preparing.
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }
                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
            danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

                @Override
                public boolean onDanmakuClick(IDanmakus danmakus) {
                    // Only the last danmaku under the touch is handled. Its tag is the map built
                    // in addDanmaku.
                    final BaseDanmaku latest = danmakus.last();
                    boolean click = false;
                    if (null != latest) {
                        Map map = (Map) latest.tag;
                        if(null!=map){
                            String uid = (String)map.get("user_id");
                            // Tapping your own danmaku opens the anchor info dialog. Anyone else's
                            // loads that user's info.
                            if(UserSession.getUserid().equals(uid)){
                                showAnchorInfoDialog();
                            }else{
                                loadUserInfo(uid,false);
                            }
                        }
                        // The click is consumed whenever any danmaku was hit, even one without a
                        // tag map.
                        click = true;
                    }
                    return click;
                }

                @Override
                public boolean onDanmakuLongClick(IDanmakus danmakus) {

                    return false;
                }

                @Override
                public boolean onViewClick(IDanmakuView view) {
                    return false;
                }

            });

            danmakuParser = createDanmakuParser();
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.enableDanmakuDrawingCache(true);

            final AnimationSet showAS = new AnimationSet(true);
            showAS.addAnimation(AnimationUtil.alpha(700, 0, 1));
            showAS.addAnimation(AnimationUtil.translate(300, 1, 0));
            showAS.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    chooseDanLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            final AnimationSet hideAS = new AnimationSet(true);
            hideAS.addAnimation(AnimationUtil.alpha(700, 1, 0));
            hideAS.addAnimation(AnimationUtil.translate(300, 0, 1));
            hideAS.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE is set only at the end so the fade-out stays visible. The show
                    // animation sets VISIBLE at its start.
                    chooseDanLayout.setVisibility(View.INVISIBLE);
                }
            });
            // The level is read once here, so the 17-level gate below uses the value at init time.
            // It must be numeric, or parseInt throws.
            final int level = Integer.parseInt(UserSession.getLevel());
            danImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(danmuEnabled){
                        danImage.setImageResource(R.drawable.dan_false);
                        chooseDanLayout.startAnimation(hideAS);
                        danmuEnabled = false;
                    }else{
                        // Below level 17 the toggle is refused with a tip and danmuEnabled stays
                        // false.
                        if(level<17){
                            showTipDialog("用户等级达到17级即可开启普通弹幕功能");
                            inputPanel.setVisibility(View.GONE);
                            bottomMenuLayout.setVisibility(View.VISIBLE);
                            InputUtils.showSoftInput(inputEdit);
                        }else{
                            danImage.setImageResource(R.drawable.dan_true);
                            chooseDanLayout.startAnimation(showAS);
                            danmuEnabled = true;
                        }
                    }
                }
            });
        }
    }

    public BaseDanmakuParser createDanmakuParser() {
        BaseDanmakuParser parser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        return parser;
    }

    private boolean danmuEnabled;

    private void addDanmaku(int model , String userId , String nickName , String content){
        // danmakuContext must already exist, so initDanmaku has to have run with a non-null
        // danmakuView. The factory call comes before the null check on the view.
        BaseDanmaku danmu = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmu == null || danmakuView == null) {
            return;
        }
        // Content flagged as sensitive is dropped entirely. Anything else passes through the
        // filter and is shown.
        if(DanmakuTextHelper.getInstance().isSensitive(content)){
            return;
        }

        //敏感词过滤
        String contents = content;
        content = DanmakuTextHelper.getInstance().filter(contents,content);
        Drawable danmakuBg = null;
        // model 1 selects the "dazzle" background. Every other value gets the normal one.
        if(model==1){
            danmakuBg = ResourceCompat.getDrawable(mContext,R.drawable.corners_danmu_dazzle);
        }else{
            danmakuBg = ResourceCompat.getDrawable(mContext,R.drawable.corners_danmu_normal);
        }
        // The danmaku's own text is left empty with size 0. The visible line, the sender id used
        // on click and the background travel only in this tag map.
        Map<String, Object> tufu = new HashMap<String, Object>(16);
        tufu.put("user_id", userId);
        tufu.put("content", nickName + "：" + content);
        tufu.put("danmabg", danmakuBg);
        danmu.tag = tufu;

        danmu.textSize = 0;
        danmu.padding = 10;
        danmu.text = "";
        danmu.priority = 0;
        danmu.isLive = false;
        // Stamping the view's current time makes the danmaku due at once rather than at a later
        // playback position.
        danmu.setTime(danmakuView.getCurrentTime());
        danmu.textColor = Color.WHITE;
        danmu.textShadowColor = Color.TRANSPARENT;
        danmakuView.addDanmaku(danmu);
    }


    private void setupCheckPointClick() {
        ZegoLiveActivity activity = (ZegoLiveActivity) mContext;
        if(null != activity && checkPointView != null) {
            // bringToFront keeps the view above its siblings so it receives the click.
            checkPointView.bringToFront();
            checkPointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // roomNotice is read at click time. It stays null until loadLiveActivity
                        // has succeeded.
                        DialogUtil.showTreasureChestDialog(getActivity().getSupportFragmentManager(), roomNotice);
                    }
                }
            });
        }
    }


    private void updateCheckPoint(final String check_point_count_num, final int check_point_plan_percent,final List<String> treasure_chest_panel){

        if(null == checkPointView) return;
        if (getActivity() == null) return;

        // After a host switch the first update is consumed here: the flag is cleared and no dialog
        // is shown.
        if(checkPointView.isSwitchHost()){
            checkPointView.setSwitchHost(false);
        }else{
            String localCount = checkPointView.getCurrentCheckPoint();
            // The dialog needs a non-empty panel list and a non-empty count. Both the count and
            // the local count must be other than "0", and the two must differ.
            if(null != treasure_chest_panel && treasure_chest_panel.size() != 0 && !TextUtils.isEmpty(check_point_count_num) && !"0".equals(check_point_count_num) && !"0".equals(localCount) && !check_point_count_num.equals(localCount)){//切换主播
                DialogUtil.showCheckPointDialog(((FragmentActivity) mContext).getSupportFragmentManager(), check_point_count_num);
            }
        }

        // "-1" hides the view. Count and progress are still written to it below.
        if("-1".equals(check_point_count_num)){
            checkPointView.showCheckPoint(false);
        }else{
            checkPointView.showCheckPoint(true);
        }

        checkPointView.setCheckPointCount(check_point_count_num);
        checkPointView.setCheckPointProgress(check_point_plan_percent);

    }

    private void showTipDialog(String message){
        Bundle bundle = new Bundle();
        bundle.putString(CenterTipsDialog.TITLE_KEY, "温馨提示");
        bundle.putString(CenterTipsDialog.CONTENT_KEY, message);

        CenterTipsDialog  centerTipsDialog = new CenterTipsDialog();
        centerTipsDialog.setArguments(bundle);
        // Callers must hold an attached activity. getActivity() is dereferenced without a check.
        centerTipsDialog.showDialog(getActivity().getSupportFragmentManager(),message);
    }



    private void loadLiveActivity(){
        LiveApi.getInstance().getLiveActivity(room_id,anchor_id,new HttpCallback<LiveActivityEntity>(){

            @Override
            public void onSuccess(LiveActivityEntity data) {
                handleActivity(data);
            }

            @Override
            public void onFail(int error, String msg) {

            }

            public void handleActivity(LiveActivityEntity data){

                // A failed request, a non-zero errno or a detached fragment leaves every field
                // unchanged.
                if(data==null || getActivity()==null || data.getErrno()!=0){
                    return;
                }
                LiveActivityEntity.DataBean lad = data.getData();

                int is_emoticon = lad.getIs_emoticon();
                if(iv_emoticon!=null){
                    if(1 ==is_emoticon){
                        iv_emoticon.setVisibility(View.VISIBLE);
                    }else{
                        iv_emoticon.setVisibility(View.GONE);
                    }
                }

                is_luck_menu= lad.getIs_luck_menu();
                // The wheel URL gets its parameters appended with "&", so it must already carry a
                // query string. The chest URL starts one with "?".
                activityUrl = lad.getLunck_whell() + "&anchor_id="+anchor_id+"&room_id="+room_id;
                roomNotice = lad.getTreasure_chest_url() + "?another_id="+anchor_id;
                treasure_chest_mark= lad.getTreasure_chest_mark();

                first_punch_list= data.getFirst_punch_list();

                setupBanner(lad.getFloat_window());

                SharedPrefs sharedPrefs = new SharedPrefs(SharedPrefs.FILE_NAME);
                boolean is_show_luck = sharedPrefs.getBoolean("is_show_luck",true);
                final int luck_nums = lad.getLuck_nums();
                // The luck prompt appears only when isAiteHidden is false, luck_nums is positive
                // and the "is_show_luck" preference is true; it defaults to true.
                if(!LiveConstants.isAiteHidden && is_show_luck && luck_nums>0){
                    DialogUtil.showGoLuckDialog(getActivity().getSupportFragmentManager(), ""+luck_nums, new GoLuckDialog.OnGoListener() {
                        @Override
                        public void onGo() {
                            // activityUrl is read when the button is tapped, so it reflects the
                            // most recent response.
                            DialogUtil.showLuckWheelDialog(getActivity().getSupportFragmentManager(), activityUrl, anchor_id, room_id);
                        }
                    });
                }
            }
        });

    }



    private MZBannerView bannerView;
    public class FloatWindowHolder implements BannerViewHolder<LiveActivityEntity.DataBean.FloatWindowBean> {

        private ImageView imageView;


        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void bindView(Context context, final int position, final LiveActivityEntity.DataBean.FloatWindowBean data) {
            // No image is loaded when the URL is empty.
            if (!StringUtils.isEmpty(data.getImg_url())) {
                DialogUtil.loadImage(data.getImg_url(), imageView);
            }
        }
    }
}
