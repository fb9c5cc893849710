/*
 * Shows another user's profile from two requests made in onCreate: one for the basic info and one
 * for the profile extras, which may answer in either order. Each answer is stored in its own field
 * and drawn by its own method. Both methods then rebuild the header banner, which prefers the
 * profile photos and falls back to the head photo from the info. The tab bar and the scroll view
 * are tied together through sections(): a tab scrolls to its section, and scrolling selects the
 * last visible section whose top is at or above the scroll position. Clicks on the bottom bar use
 * whichever of info and profile has arrived, and empty strings for what has not.
 */
package com.mm.michat.home.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.framework.tablayout.CommonTabLayout;
import com.mm.framework.widget.BottomTabView;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.framework.widget.RoundButton;
import com.mm.framework.widget.SuperTextView;
import com.google.gson.Gson;
import com.mm.michat.R;
import com.mm.michat.call.entity.SendCallCustomParam;
import com.mm.michat.chat.ui.activity.MiChatActivity;
import com.mm.michat.common.widget.FlowLayout;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.home.params.OtherUserInfoReqParam;
import com.mm.michat.home.params.OtherUserProfile;
import com.mm.michat.home.ui.widget.DrawableCenterButton;
import com.mm.michat.home.ui.widget.ObservableScrollView;
import com.mm.michat.personal.ui.widget.LabelTextviewForUserinfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

import unnamed.BannerHolderCreator;
import unnamed.BannerViewHolder;
import unnamed.BaseViewHolder;
import unnamed.CallActivityLauncher;
import unnamed.DialogUtil;
import unnamed.FollowRequest;
import unnamed.HttpCallback;
import unnamed.ListAdapter;
import unnamed.PrivateChatDialog;
import unnamed.PrivateChatParam;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserInfoRequest;

/**
 * Another user's profile (started with extra "userid", from a list row, the room or a banner): the
 * header banner of photos, name, badges, stats and call prices, details, labels, the photo, trend,
 * gift and honor strips, and the bottom bar to say hello, chat, voice call and video call. The
 * tabs scroll to the sections.
 */
public class OtherUserInfoActivity extends FragmentActivity {
    /**
     * Tab order must match sections(): index 0 is the user parameters, then photos, trends, gifts
     * and honors.
     */
    private static final String[] TABS = {"资料", "相册", "动态", "礼物", "荣誉"};

    public LinearLayout llContent;
    public LinearLayout content;
    public ImageView ivBack;
    public ImageView ivMore;
    public Toolbar toolbar;
    public TextView tvNickname;
    public TextView tvFriendtitle;
    public TextView tvFriend;
    public View spiteLine;
    public TextView rbLadyverify;
    public ObservableScrollView osvContent;
    public RelativeLayout llHeader;
    public ImageView ivHeader;
    public MZBannerView headbanner;
    public CommonTabLayout commonTabLayout;
    public ImageView ivMemosound;
    public RelativeLayout rlMemosound;
    public LinearLayout llLadyPrice;
    public TextView tvSoundprice;
    public TextView tvVideoprice;
    public TextView tvLadycharm;
    public RelativeLayout rlLadycharm;
    public TextView tvLadyresponseRate;
    public RelativeLayout rlLadyresponseRate;
    public TextView tvLadyassess;
    public RelativeLayout rlLadyassess;
    public LinearLayout llLadyParams;
    public TextView tvMancharm;
    public RelativeLayout rlMancharm;
    public TextView tvManplute;
    public RelativeLayout rlManplute;
    public LinearLayout llManParams;
    public LinearLayout llUserparams;
    public RoundButton rbLadyAge;
    public RoundButton rbManAge;
    public RoundButton rbWc;
    public RoundButton rbHeigh;
    public RoundButton rbID;
    public LinearLayout layoutLabelinfo;
    public FlowLayout otherLabelinfo;
    public LinearLayout layoutEvaluateinfo;
    public FlowLayout otherEvaluateinfo;
    public ImageView ivBluecarmen;
    public ImageView ivGoldcarmen;
    public ImageView ivPurplecarmen;
    public ImageView ivRedCarmen;
    public LinearLayout layoutPhoto;
    public SuperTextView stvMorepho;
    public EasyRecyclerView easyrectclerviewPhoto;
    public SuperTextView stvMorethends;
    public EasyRecyclerView easyrectclerviewTrends;
    public LinearLayout layoutTrends;
    public SuperTextView stvMoregifts;
    public EasyRecyclerView easyrectclerviewGift;
    public LinearLayout layoutGifts;
    public SuperTextView stvMorehonors;
    public EasyRecyclerView easyrectclerviewHonors;
    public LinearLayout layoutHonors;
    public TextView tvMemotext;
    public TextView tvBirthday;
    public LinearLayout llBirthday;
    public TextView tvInterest;
    public LinearLayout llInterest;
    public TextView tvCity;
    public LinearLayout llCity;
    public TextView tvWork;
    public LinearLayout llWork;
    public TextView tvMarried;
    public LinearLayout llMarried;
    public TextView tvCanxxoo;
    public LinearLayout llCanxxoo;
    public RelativeLayout rlLadyFriendly;
    public RelativeLayout rlOtherfriend;
    public RelativeLayout rlOtherfriendtitle;
    public DrawableCenterButton dcbKicking;
    public CircleImageView rivOtherfriendhead;
    public TextView tvOtherfriendtitle;
    public TextView tvOtherfriendtitlenext;
    public RelativeLayout rlFriend;
    public RelativeLayout rlMyselftitle;
    public DrawableCenterButton dcbLadyFollowuser;
    public CircleImageView rivFriendhead;
    public TextView tvSelftitle;
    public TextView tvFriendtitlenext;
    public RelativeLayout rlMyself;
    public DrawableCenterButton dcbRelieveRelation;
    public DrawableCenterButton dcbMyselfstate;
    public CircleImageView rivMyselfheadpho;
    public BottomTabView btvSayhellow;
    public BottomTabView btvChat;
    public BottomTabView btvPhone;
    public BottomTabView btvVideo;
    public LinearLayout lvBottom;
    public RelativeLayout rlCheckbottom;
    public RelativeLayout rlAllbottom;

    /**
     * Read once in onCreate from the "userid" extra; every request, follow, chat, call and
     * greeting uses it.
     */
    private String userid;
    /**
     * Null until the info request succeeds; showBanner, the chat button and callCard check it.
     */
    private OtherUserInfoReqParam info;
    /**
     * Null until the profile request succeeds; showBanner and both call buttons check it.
     */
    private OtherUserProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_info);
        ButterKnife.bind(this);
        userid = getIntent().getStringExtra("userid");
        // These two views start hidden, and nothing below shows them again.
        rlLadyFriendly.setVisibility(View.GONE);
        rbLadyverify.setVisibility(View.GONE);
        commonTabLayout.setTabData(TABS);
        commonTabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // position indexes sections(), which holds one view per tab.
                osvContent.smoothScrollTo(0, sections()[position].getTop());
            }

            @Override
            public void onTabReselect(int position) {
                // Selecting the current tab again scrolls again, for when the user has moved away
                // from its section.
                onTabSelect(position);
            }
        });
        osvContent.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                View[] sections = sections();
                // Picks the last visible section whose top is at or above the scroll offset. For
                // example, tops of 0, 500 and 900 with y = 600 select tab 1. Hidden sections are
                // skipped, so the tab stays on the visible one before them.
                int tab = 0;
                for (int i = 0; i < sections.length; i++) {
                    if (sections[i].getVisibility() == View.VISIBLE && sections[i].getTop() <= y) tab = i;
                }
                commonTabLayout.setCurrentTab(tab);
            }
        });
        // Only userid is set; the header flags are left unset.
        OtherUserInfoReqParam param = new OtherUserInfoReqParam();
        param.userid = userid;
        new UserInfoRequest().getOtherUserInfo(param, new HttpCallback<OtherUserInfoReqParam>() {
            @Override
            public void onSuccess(OtherUserInfoReqParam result) {
                // A result that arrives after finish is dropped, so the views of a closing screen
                // are not touched; a failure still shows its toast.
                if (!isFinishing()) showInfo(result);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
        // Sent alongside the info request. Neither waits for the other, so showInfo and
        // showProfile can run in either order.
        new UserInfoRequest().getUserProfile(userid, new HttpCallback<OtherUserProfile>() {
            @Override
            public void onSuccess(OtherUserProfile result) {
                if (!isFinishing()) showProfile(result);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /** The sections the tabs point at, in tab order. */
    private View[] sections() {
        return new View[]{llUserparams, layoutPhoto, layoutTrends, layoutGifts, layoutHonors};
    }

    /**
     * Sex "2" takes the lady layout: the lady age, prices and lady stats are shown, and the man
     * age and man stats hidden. Any other value, null included, takes the man layout.
     */
    private void showInfo(OtherUserInfoReqParam result) {
        info = result;
        boolean lady = "2".equals(result.sex);
        tvNickname.setText(result.nickname);
        rbID.setText("ID:" + result.usernum);
        rbLadyAge.setText(result.age);
        rbManAge.setText(result.age);
        rbLadyAge.setVisibility(lady ? View.VISIBLE : View.GONE);
        rbManAge.setVisibility(lady ? View.GONE : View.VISIBLE);
        llLadyPrice.setVisibility(lady ? View.VISIBLE : View.GONE);
        llLadyParams.setVisibility(lady ? View.VISIBLE : View.GONE);
        llManParams.setVisibility(lady ? View.GONE : View.VISIBLE);
        tvMemotext.setText(result.memotext);
        OtherUserInfoReqParam.VipInfo vip = result.vipInfo;
        // Each badge shows only for "Y"; a missing vipInfo hides all four.
        ivGoldcarmen.setVisibility(vip != null && "Y".equals(vip.yellow) ? View.VISIBLE : View.GONE);
        ivBluecarmen.setVisibility(vip != null && "Y".equals(vip.blue) ? View.VISIBLE : View.GONE);
        ivPurplecarmen.setVisibility(vip != null && "Y".equals(vip.purple) ? View.VISIBLE : View.GONE);
        ivRedCarmen.setVisibility(vip != null && "Y".equals(vip.red) ? View.VISIBLE : View.GONE);
        DialogUtil.loadImage(result.midleheadpho, ivHeader);
        FollowRequest.showFollowed(dcbLadyFollowuser, "Y".equals(result.isfollow));
        // The banner is rebuilt here and in showProfile, so it is right whichever answer comes
        // last.
        showBanner();
    }

    private void showProfile(OtherUserProfile result) {
        profile = result;
        tvFriendtitle.setText("粉丝");
        tvFriend.setText(String.valueOf(result.fans));
        // The price string is shown as sent, followed by a per-minute suffix.
        tvSoundprice.setText(result.soundprice + "/分钟");
        tvVideoprice.setText(result.videoprice + "/分钟");
        tvLadycharm.setText(result.charm);
        tvLadyresponseRate.setText(result.responseRate);
        tvLadyassess.setText(result.assess);
        tvMancharm.setText(result.charm);
        tvManplute.setText(result.plute);
        // Height is always shown with a cm suffix; waist is hidden when it is empty.
        rbHeigh.setText(result.height + "cm");
        rbWc.setText(result.waist);
        rbWc.setVisibility(StringUtils.isEmpty(result.waist) ? View.GONE : View.VISIBLE);
        showRow(llBirthday, tvBirthday, result.birthday);
        showRow(llInterest, tvInterest, result.interest);
        showRow(llCity, tvCity, result.city);
        showRow(llWork, tvWork, result.work);
        showRow(llMarried, tvMarried, result.married);
        showRow(llCanxxoo, tvCanxxoo, result.canxxoo);
        // Labels and evaluations both go through showLabels; photos are the only strip drawn as
        // images.
        showLabels(layoutLabelinfo, otherLabelinfo, result.labels);
        showLabels(layoutEvaluateinfo, otherEvaluateinfo, result.evaluates);
        showStrip(layoutPhoto, easyrectclerviewPhoto, result.photos, true);
        showStrip(layoutTrends, easyrectclerviewTrends, result.trends, false);
        showStrip(layoutGifts, easyrectclerviewGift, result.gifts, false);
        showStrip(layoutHonors, easyrectclerviewHonors, result.honors, false);
        showBanner();
    }

    /** The header pages: the user's photos, or the head photo while there are none. */
    private void showBanner() {
        // Order of choice: the profile photos when there are any, else the single head photo from
        // the info, else no pages. For example, a profile with no photos and a loaded info gives
        // one page.
        List<String> pages = profile != null && profile.photos != null && !profile.photos.isEmpty() ? profile.photos
                : info != null ? Collections.singletonList(info.midleheadpho) : Collections.<String>emptyList();
        // Each call replaces the pager's adapter and dots, so the banner starts again at page 0.
        headbanner.setPages(pages, new BannerHolderCreator<BannerViewHolder<String>>() {
            @Override
            public BannerViewHolder<String> createViewHolder() {
                return new BannerViewHolder<String>() {
                    // Set in createView and used in onBind; the banner calls them in that order
                    // for each holder.
                    private ImageView image;

                    @Override
                    public View createView(Context context) {
                        image = new ImageView(context);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return image;
                    }

                    @Override
                    public void onBind(Context context, int position, String url) {
                        DialogUtil.loadImage(url, image);
                    }
                };
            }
        });
    }

    private static void showRow(View row, TextView text, String value) {
        // An empty value hides the whole row, but the text is still set.
        row.setVisibility(StringUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        text.setText(value);
    }

    private void showLabels(View section, FlowLayout flow, List<String> labels) {
        // Old chips are removed first, so a second answer does not add to the first.
        flow.removeAllViews();
        section.setVisibility(labels == null || labels.isEmpty() ? View.GONE : View.VISIBLE);
        // An empty list has already hidden the section here and then adds nothing.
        if (labels == null) return;
        for (String label : labels) {
            LabelTextviewForUserinfo chip = new LabelTextviewForUserinfo(this);
            chip.setText(label);
            flow.addView(chip);
        }
    }

    /** A horizontal strip of photos (images) or texts; the section hides while it is empty. */
    private void showStrip(View section, EasyRecyclerView strip, List<String> items, final boolean photos) {
        // A null list returns before an adapter is set, so the strip keeps whatever it showed
        // before, though its section is hidden.
        section.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
        if (items == null) return;
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ListAdapter<String> adapter = new ListAdapter<String>(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // 80 dp in pixels: photos are squares of this size, while texts keep this height
                // with their own width.
                int size = (int) (80 * getResources().getDisplayMetrics().density);
                final View item = photos ? new ImageView(parent.getContext()) : new TextView(parent.getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(photos ? size : ViewGroup.LayoutParams.WRAP_CONTENT, size));
                // The padding is 8 raw pixels, not dp.
                item.setPadding(8, 8, 8, 8);
                return new BaseViewHolder<String>(item) {
                    @Override
                    public void setData(String data) {
                        if (photos) {
                            DialogUtil.loadImage(data, (ImageView) item);
                        } else {
                            ((TextView) item).setText(data);
                        }
                    }
                };
            }
        };
        strip.setAdapter(adapter);
        // A fresh adapter is made on each call, so items from an earlier answer are not kept.
        adapter.addAll(items);
    }

    /**
     * Dispatches by view id; any id not listed does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.dcb_lady_followuser:
                new FollowRequest().follow("userinfo", userid, dcbLadyFollowuser);
                break;
            case R.id.btv_sayhellow:
                sayHello();
                break;
            case R.id.btv_chat:
                PrivateChatParam chat = new PrivateChatParam();
                chat.setUser_id(userid);
                // An empty nickname is passed while the info has not arrived.
                chat.setNickname(info == null ? "" : info.nickname);
                PrivateChatDialog.create(this, R.style.BottomDialogEx, chat).show();
                break;
            case R.id.btv_phone:
                // The call page gets this user's card and the sound price from the profile, or
                // empty strings before those arrive.
                CallActivityLauncher.startAudioCall(this, userid, callCard(), MiChatActivity.DEFAULT_MAX_CALL_TIME, "", "", -1,
                        profile == null ? "" : profile.soundprice, "");
                break;
            case R.id.btv_video:
                // Same as the voice call, but with the video price.
                CallActivityLauncher.startVideoCall(this, userid, callCard(), MiChatActivity.DEFAULT_MAX_CALL_TIME, "", "", -1,
                        profile == null ? "" : profile.videoprice, "");
                break;
        }
    }

    /** This user's card (SendCallCustomParam JSON) that the call page shows; "" until the info is read. */
    private String callCard() {
        // Without the info there is no name or photo to send, so the card is empty rather than
        // half filled.
        if (info == null) {
            return "";
        }
        SendCallCustomParam card = new SendCallCustomParam();
        card.userid = userid;
        card.nickname = info.nickname;
        card.headpho = info.midleheadpho;
        card.age = info.age;
        // Only userid, nickname, head photo and age are set; any other fields of the card keep
        // their defaults.
        return new Gson().toJson(card);
    }

    /** Sends the user a greeting over IM. */
    private void sayHello() {
        TIMTextElem elem = new TIMTextElem();
        elem.setText("你好");
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // Sends in a one-to-one conversation with this user; either outcome only shows a toast.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, userid).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort("发送失败");
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                ToastUtils.showShort("打招呼成功");
            }
        });
    }
}
