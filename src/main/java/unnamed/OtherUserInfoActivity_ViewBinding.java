/*
 * Binds the views of OtherUserInfoActivity's layout to that activity's fields and connects 22 of
 * them to a single click handler. The constructor looks up each id through the given Finder in a
 * fixed order and assigns the typed result to a field on target. For each clickable view it also
 * keeps the untyped View in a field of this object and attaches a DebouncingOnClickListener that
 * forwards to target.onViewClicked. After a successful construction, unbind may be called exactly
 * once: it nulls every target field, detaches the 22 listeners through the kept references, and
 * then drops target.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.mm.framework.easyrecyclerview.EasyRecyclerView;
import com.mm.framework.tablayout.CommonTabLayout;
import com.mm.framework.widget.BottomTabView;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.framework.widget.RoundButton;
import com.mm.framework.widget.SuperTextView;
import com.mm.michat.R;
import com.mm.michat.common.widget.FlowLayout;
import com.mm.michat.common.widget.MZbanner.MZBannerView;
import com.mm.michat.home.ui.activity.OtherUserInfoActivity;
import com.mm.michat.home.ui.widget.DrawableCenterButton;
import com.mm.michat.home.ui.widget.ObservableScrollView;

/**
 * The type bound lets this binding serve OtherUserInfoActivity or any subclass of it, because
 * every field write and the onViewClicked call go through T.
 */
public class OtherUserInfoActivity_ViewBinding<T extends OtherUserInfoActivity> implements Unbinder {
    /**
     * Holds the bound activity from construction until the end of unbind. Becoming null is the
     * only signal unbind uses to reject a second call.
     */
    protected T target;

    /**
     * The 22 View fields from here down each keep a clickable view apart from its typed field on
     * target. unbind can then still reach the view to remove its listener after it has nulled the
     * target fields. Each is assigned once in the constructor and cleared once in unbind.
     */
    private View viewIvBack;
    private View viewIvMore;
    private View viewRlMemosound;
    private View viewOtherEvaluateinfo;
    private View viewStvMorepho;
    private View viewStvMorethends;
    private View viewStvMoregifts;
    private View viewStvMorehonors;
    private View viewDcbKicking;
    private View viewRivOtherfriendhead;
    private View viewTvOtherfriendtitle;
    private View viewTvOtherfriendtitlenext;
    private View viewDcbLadyFollowuser;
    private View viewTvSelftitle;
    private View viewTvFriendtitlenext;
    private View viewDcbRelieveRelation;
    private View viewDcbMyselfstate;
    private View viewBtvSayhellow;
    private View viewBtvChat;
    private View viewBtvPhone;
    private View viewBtvVideo;
    private View viewRlCheckbottom;

    /**
     * Every lookup is required: if an id is missing, or a view fails its class check, the Finder
     * throws and construction stops. Fields assigned and listeners attached before the failing
     * step stay in place, and no Unbinder is returned to undo them. The quoted description strings
     * only name the field and method in that error.
     */
    public OtherUserInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Views that are not clicked use findRequiredViewAsType, which finds and casts in one
        // call. Nothing else is stored for them, because unbind only needs to null the target
        // field.
        target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        // Clickable views take two steps. findRequiredView returns the untyped View, which is kept
        // in viewIvBack, and castView then checks it against ImageView for the target field. The
        // description names both the field and onViewClicked, so a missing id reports both
        // bindings that depend on it.
        viewIvBack = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(viewIvBack, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // A DebouncingOnClickListener handles a click only while a flag shared by all such
        // listeners is set. It clears the flag, posts a re-enable to the view, then calls doClick.
        // Two taps on any of these 22 views before that post runs therefore fire only the first.
        viewIvBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                // All 22 listeners call this same method with the clicked view, so the view passed
                // in is the only thing that distinguishes them. The listener captures the
                // constructor's final target parameter rather than this.target, so nulling
                // this.target alone would not stop it; unbind removes the listener itself.
                target.onViewClicked(p0);
            }
        });
        // Same two-step pattern as ivBack. The reference kept in viewIvMore is what unbind later
        // uses to clear this listener.
        viewIvMore = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = finder.castView(viewIvMore, R.id.iv_more, "field 'ivMore'", ImageView.class);
        viewIvMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cast is to the support-library Toolbar. A layout that declares the platform
        // android.widget.Toolbar under this id fails the class check here.
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvNickname = finder.findRequiredViewAsType(source, R.id.tvnickname, "field 'tvNickname'", TextView.class);
        target.tvFriendtitle = finder.findRequiredViewAsType(source, R.id.tvfriendtitle, "field 'tvFriendtitle'", TextView.class);
        target.tvFriend = finder.findRequiredViewAsType(source, R.id.tvfriend, "field 'tvFriend'", TextView.class);
        // spiteLine is looked up without a class, so any view type under spite_line is accepted
        // and the field receives a plain View.
        target.spiteLine = finder.findRequiredView(source, R.id.spite_line, "field 'spiteLine'");
        target.rbLadyverify = finder.findRequiredViewAsType(source, R.id.rb_ladyverify, "field 'rbLadyverify'", TextView.class);
        // osv_content must be the project's ObservableScrollView or a subclass; a stock ScrollView
        // under this id fails at bind time.
        target.osvContent = finder.findRequiredViewAsType(source, R.id.osv_content, "field 'osvContent'", ObservableScrollView.class);
        target.llHeader = finder.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", RelativeLayout.class);
        target.ivHeader = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        // headbanner must be an MZBannerView and commonTabLayout a CommonTabLayout; both are only
        // assigned to fields and get no listener here.
        target.headbanner = finder.findRequiredViewAsType(source, R.id.headbanner, "field 'headbanner'", MZBannerView.class);
        target.commonTabLayout = finder.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
        target.ivMemosound = finder.findRequiredViewAsType(source, R.id.iv_memosound, "field 'ivMemosound'", ImageView.class);
        // Only rl_memosound receives a listener. iv_memosound, bound just above, gets a field but
        // no click handler of its own.
        viewRlMemosound = finder.findRequiredView(source, R.id.rl_memosound, "field 'rlMemosound' and method 'onViewClicked'");
        target.rlMemosound = finder.castView(viewRlMemosound, R.id.rl_memosound, "field 'rlMemosound'", RelativeLayout.class);
        viewRlMemosound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here down to ll_userparams every lookup only fills a field; none of these views
        // gets a listener from this binding.
        target.llLadyPrice = finder.findRequiredViewAsType(source, R.id.ll_lady_price, "field 'llLadyPrice'", LinearLayout.class);
        target.tvSoundprice = finder.findRequiredViewAsType(source, R.id.tv_soundprice, "field 'tvSoundprice'", TextView.class);
        target.tvVideoprice = finder.findRequiredViewAsType(source, R.id.tv_videoprice, "field 'tvVideoprice'", TextView.class);
        target.tvLadycharm = finder.findRequiredViewAsType(source, R.id.tv_ladycharm, "field 'tvLadycharm'", TextView.class);
        // Each value TextView in this block is bound together with a RelativeLayout of matching
        // name, for example tv_ladycharm with rl_ladycharm. The activity thus holds separate
        // references to the text and to the row around it.
        target.rlLadycharm = finder.findRequiredViewAsType(source, R.id.rl_ladycharm, "field 'rlLadycharm'", RelativeLayout.class);
        target.tvLadyresponseRate = finder.findRequiredViewAsType(source, R.id.tv_ladyresponseRate, "field 'tvLadyresponseRate'", TextView.class);
        target.rlLadyresponseRate = finder.findRequiredViewAsType(source, R.id.rl_ladyresponseRate, "field 'rlLadyresponseRate'", RelativeLayout.class);
        target.tvLadyassess = finder.findRequiredViewAsType(source, R.id.tv_ladyassess, "field 'tvLadyassess'", TextView.class);
        target.rlLadyassess = finder.findRequiredViewAsType(source, R.id.rl_ladyassess, "field 'rlLadyassess'", RelativeLayout.class);
        target.llLadyParams = finder.findRequiredViewAsType(source, R.id.ll_lady_params, "field 'llLadyParams'", LinearLayout.class);
        target.tvMancharm = finder.findRequiredViewAsType(source, R.id.tv_mancharm, "field 'tvMancharm'", TextView.class);
        target.rlMancharm = finder.findRequiredViewAsType(source, R.id.rl_mancharm, "field 'rlMancharm'", RelativeLayout.class);
        target.tvManplute = finder.findRequiredViewAsType(source, R.id.tv_manplute, "field 'tvManplute'", TextView.class);
        target.rlManplute = finder.findRequiredViewAsType(source, R.id.rl_manplute, "field 'rlManplute'", RelativeLayout.class);
        target.llManParams = finder.findRequiredViewAsType(source, R.id.ll_man_params, "field 'llManParams'", LinearLayout.class);
        target.llUserparams = finder.findRequiredViewAsType(source, R.id.ll_userparams, "field 'llUserparams'", LinearLayout.class);
        // The five RoundButton lookups fail at bind time if the layout swaps these ids to a plain
        // TextView. This differs from rbLadyverify above, which accepts any TextView.
        target.rbLadyAge = finder.findRequiredViewAsType(source, R.id.rb_ladyage, "field 'rbLadyAge'", RoundButton.class);
        target.rbManAge = finder.findRequiredViewAsType(source, R.id.rb_manage, "field 'rbManAge'", RoundButton.class);
        target.rbWc = finder.findRequiredViewAsType(source, R.id.rb_Wc, "field 'rbWc'", RoundButton.class);
        target.rbHeigh = finder.findRequiredViewAsType(source, R.id.rb_heigh, "field 'rbHeigh'", RoundButton.class);
        target.rbID = finder.findRequiredViewAsType(source, R.id.rb_ID, "field 'rbID'", RoundButton.class);
        target.layoutLabelinfo = finder.findRequiredViewAsType(source, R.id.layout_labelinfo, "field 'layoutLabelinfo'", LinearLayout.class);
        target.otherLabelinfo = finder.findRequiredViewAsType(source, R.id.otherlabelinfo, "field 'otherLabelinfo'", FlowLayout.class);
        target.layoutEvaluateinfo = finder.findRequiredViewAsType(source, R.id.layout_evaluateinfo, "field 'layoutEvaluateinfo'", LinearLayout.class);
        // The listener sits on the FlowLayout container itself. Under standard Android touch
        // handling, taps on a child reach it only when that child does not consume the click.
        viewOtherEvaluateinfo = finder.findRequiredView(source, R.id.otherevaluateinfo, "field 'otherEvaluateinfo' and method 'onViewClicked'");
        target.otherEvaluateinfo = finder.castView(viewOtherEvaluateinfo, R.id.otherevaluateinfo, "field 'otherEvaluateinfo'", FlowLayout.class);
        viewOtherEvaluateinfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivBluecarmen = finder.findRequiredViewAsType(source, R.id.iv_bluecarmen, "field 'ivBluecarmen'", ImageView.class);
        target.ivGoldcarmen = finder.findRequiredViewAsType(source, R.id.iv_goldcarmen, "field 'ivGoldcarmen'", ImageView.class);
        target.ivPurplecarmen = finder.findRequiredViewAsType(source, R.id.iv_purplecarmen, "field 'ivPurplecarmen'", ImageView.class);
        target.ivRedCarmen = finder.findRequiredViewAsType(source, R.id.iv_redcarmen, "field 'ivRedCarmen'", ImageView.class);
        target.layoutPhoto = finder.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", LinearLayout.class);
        // Each of the four SuperTextViews (stv_morepho, stv_morethends, stv_moregifts,
        // stv_morehonors) gets a listener. The EasyRecyclerView bound right after each one gets
        // only a field.
        viewStvMorepho = finder.findRequiredView(source, R.id.stv_morepho, "field 'stvMorepho' and method 'onViewClicked'");
        target.stvMorepho = finder.castView(viewStvMorepho, R.id.stv_morepho, "field 'stvMorepho'", SuperTextView.class);
        viewStvMorepho.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id is matched exactly as spelled here, so renaming it in the layout without changing
        // this line makes the required lookup throw.
        target.easyrectclerviewPhoto = finder.findRequiredViewAsType(source, R.id.easyrectclerview_photo, "field 'easyrectclerviewPhoto'", EasyRecyclerView.class);
        viewStvMorethends = finder.findRequiredView(source, R.id.stv_morethends, "field 'stvMorethends' and method 'onViewClicked'");
        target.stvMorethends = finder.castView(viewStvMorethends, R.id.stv_morethends, "field 'stvMorethends'", SuperTextView.class);
        viewStvMorethends.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        target.easyrectclerviewTrends = finder.findRequiredViewAsType(source, R.id.easyrectclerview_trends, "field 'easyrectclerviewTrends'", EasyRecyclerView.class);
        target.layoutTrends = finder.findRequiredViewAsType(source, R.id.layout_trends, "field 'layoutTrends'", LinearLayout.class);
        viewStvMoregifts = finder.findRequiredView(source, R.id.stv_moregifts, "field 'stvMoregifts' and method 'onViewClicked'");
        target.stvMoregifts = finder.castView(viewStvMoregifts, R.id.stv_moregifts, "field 'stvMoregifts'", SuperTextView.class);
        viewStvMoregifts.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        target.easyrectclerviewGift = finder.findRequiredViewAsType(source, R.id.easyrectclerview_gift, "field 'easyrectclerviewGift'", EasyRecyclerView.class);
        target.layoutGifts = finder.findRequiredViewAsType(source, R.id.layout_gifts, "field 'layoutGifts'", LinearLayout.class);
        viewStvMorehonors = finder.findRequiredView(source, R.id.stv_morehonors, "field 'stvMorehonors' and method 'onViewClicked'");
        target.stvMorehonors = finder.castView(viewStvMorehonors, R.id.stv_morehonors, "field 'stvMorehonors'", SuperTextView.class);
        viewStvMorehonors.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        target.easyrectclerviewHonors = finder.findRequiredViewAsType(source, R.id.easyrectclerview_honors, "field 'easyrectclerviewHonors'", EasyRecyclerView.class);
        target.layoutHonors = finder.findRequiredViewAsType(source, R.id.layout_honors, "field 'layoutHonors'", LinearLayout.class);
        target.tvMemotext = finder.findRequiredViewAsType(source, R.id.tv_memotext, "field 'tvMemotext'", TextView.class);
        target.tvBirthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        // The tv_/ll_ pairs from birthday through canxxoo follow the same pattern as the lady
        // rows: a TextView for the value and a LinearLayout for its row, with no listeners on
        // either.
        target.llBirthday = finder.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
        target.tvInterest = finder.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
        target.llInterest = finder.findRequiredViewAsType(source, R.id.ll_interest, "field 'llInterest'", LinearLayout.class);
        target.tvCity = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.llCity = finder.findRequiredViewAsType(source, R.id.ll_city, "field 'llCity'", LinearLayout.class);
        target.tvWork = finder.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
        target.llWork = finder.findRequiredViewAsType(source, R.id.ll_work, "field 'llWork'", LinearLayout.class);
        target.tvMarried = finder.findRequiredViewAsType(source, R.id.tv_married, "field 'tvMarried'", TextView.class);
        target.llMarried = finder.findRequiredViewAsType(source, R.id.ll_married, "field 'llMarried'", LinearLayout.class);
        target.tvCanxxoo = finder.findRequiredViewAsType(source, R.id.tv_canxxoo, "field 'tvCanxxoo'", TextView.class);
        target.llCanxxoo = finder.findRequiredViewAsType(source, R.id.ll_canxxoo, "field 'llCanxxoo'", LinearLayout.class);
        target.rlLadyFriendly = finder.findRequiredViewAsType(source, R.id.rl_lady_friendly, "field 'rlLadyFriendly'", RelativeLayout.class);
        target.rlOtherfriend = finder.findRequiredViewAsType(source, R.id.rl_otherfriend, "field 'rlOtherfriend'", RelativeLayout.class);
        target.rlOtherfriendtitle = finder.findRequiredViewAsType(source, R.id.rl_otherfriendtitle, "field 'rlOtherfriendtitle'", RelativeLayout.class);
        // All four DrawableCenterButton fields (dcb_kicking, dcb_lady_followuser,
        // dcb_relieveRelation, dcb_myselfstate) are clickable and use the two-step pattern with a
        // kept View reference.
        viewDcbKicking = finder.findRequiredView(source, R.id.dcb_kicking, "field 'dcbKicking' and method 'onViewClicked'");
        target.dcbKicking = finder.castView(viewDcbKicking, R.id.dcb_kicking, "field 'dcbKicking'", DrawableCenterButton.class);
        viewDcbKicking.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // riv_otherfriendhead, tv_otherfriendtitle and tv_otherfriendtitlenext each get their own
        // listener, so a tap on any of them reaches onViewClicked with a different view. The
        // containers rl_otherfriend and rl_otherfriendtitle bound above get none.
        viewRivOtherfriendhead = finder.findRequiredView(source, R.id.riv_otherfriendhead, "field 'rivOtherfriendhead' and method 'onViewClicked'");
        target.rivOtherfriendhead = finder.castView(viewRivOtherfriendhead, R.id.riv_otherfriendhead, "field 'rivOtherfriendhead'", CircleImageView.class);
        viewRivOtherfriendhead.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewTvOtherfriendtitle = finder.findRequiredView(source, R.id.tv_otherfriendtitle, "field 'tvOtherfriendtitle' and method 'onViewClicked'");
        target.tvOtherfriendtitle = finder.castView(viewTvOtherfriendtitle, R.id.tv_otherfriendtitle, "field 'tvOtherfriendtitle'", TextView.class);
        viewTvOtherfriendtitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewTvOtherfriendtitlenext = finder.findRequiredView(source, R.id.tv_otherfriendtitlenext, "field 'tvOtherfriendtitlenext' and method 'onViewClicked'");
        target.tvOtherfriendtitlenext = finder.castView(viewTvOtherfriendtitlenext, R.id.tv_otherfriendtitlenext, "field 'tvOtherfriendtitlenext'", TextView.class);
        viewTvOtherfriendtitlenext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_friend and rl_myselftitle are containers bound only as RelativeLayout fields, without
        // listeners.
        target.rlFriend = finder.findRequiredViewAsType(source, R.id.rl_friend, "field 'rlFriend'", RelativeLayout.class);
        target.rlMyselftitle = finder.findRequiredViewAsType(source, R.id.rl_myselftitle, "field 'rlMyselftitle'", RelativeLayout.class);
        viewDcbLadyFollowuser = finder.findRequiredView(source, R.id.dcb_lady_followuser, "field 'dcbLadyFollowuser' and method 'onViewClicked'");
        target.dcbLadyFollowuser = finder.castView(viewDcbLadyFollowuser, R.id.dcb_lady_followuser, "field 'dcbLadyFollowuser'", DrawableCenterButton.class);
        viewDcbLadyFollowuser.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // Unlike riv_otherfriendhead, this CircleImageView gets no listener, while the two
        // TextViews bound after it each do.
        target.rivFriendhead = finder.findRequiredViewAsType(source, R.id.riv_friendhead, "field 'rivFriendhead'", CircleImageView.class);
        viewTvSelftitle = finder.findRequiredView(source, R.id.tv_selftitle, "field 'tvSelftitle' and method 'onViewClicked'");
        target.tvSelftitle = finder.castView(viewTvSelftitle, R.id.tv_selftitle, "field 'tvSelftitle'", TextView.class);
        viewTvSelftitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewTvFriendtitlenext = finder.findRequiredView(source, R.id.tv_friendtitlenext, "field 'tvFriendtitlenext' and method 'onViewClicked'");
        target.tvFriendtitlenext = finder.castView(viewTvFriendtitlenext, R.id.tv_friendtitlenext, "field 'tvFriendtitlenext'", TextView.class);
        viewTvFriendtitlenext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_myself is a field only; the two DrawableCenterButtons after it are the clickable
        // views in this stretch.
        target.rlMyself = finder.findRequiredViewAsType(source, R.id.rl_myself, "field 'rlMyself'", RelativeLayout.class);
        viewDcbRelieveRelation = finder.findRequiredView(source, R.id.dcb_relieveRelation, "field 'dcbRelieveRelation' and method 'onViewClicked'");
        target.dcbRelieveRelation = finder.castView(viewDcbRelieveRelation, R.id.dcb_relieveRelation, "field 'dcbRelieveRelation'", DrawableCenterButton.class);
        viewDcbRelieveRelation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewDcbMyselfstate = finder.findRequiredView(source, R.id.dcb_myselfstate, "field 'dcbMyselfstate' and method 'onViewClicked'");
        target.dcbMyselfstate = finder.castView(viewDcbMyselfstate, R.id.dcb_myselfstate, "field 'dcbMyselfstate'", DrawableCenterButton.class);
        viewDcbMyselfstate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // riv_myselfheadpho is bound without a listener, in contrast to riv_otherfriendhead.
        target.rivMyselfheadpho = finder.findRequiredViewAsType(source, R.id.riv_myselfheadpho, "field 'rivMyselfheadpho'", CircleImageView.class);
        // The four BottomTabViews (btv_sayhellow, btv_chat, btv_phone, btv_video) each get a
        // separate listener, all forwarding to the same onViewClicked.
        viewBtvSayhellow = finder.findRequiredView(source, R.id.btv_sayhellow, "field 'btvSayhellow' and method 'onViewClicked'");
        target.btvSayhellow = finder.castView(viewBtvSayhellow, R.id.btv_sayhellow, "field 'btvSayhellow'", BottomTabView.class);
        viewBtvSayhellow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewBtvChat = finder.findRequiredView(source, R.id.btv_chat, "field 'btvChat' and method 'onViewClicked'");
        target.btvChat = finder.castView(viewBtvChat, R.id.btv_chat, "field 'btvChat'", BottomTabView.class);
        viewBtvChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewBtvPhone = finder.findRequiredView(source, R.id.btv_phone, "field 'btvPhone' and method 'onViewClicked'");
        target.btvPhone = finder.castView(viewBtvPhone, R.id.btv_phone, "field 'btvPhone'", BottomTabView.class);
        viewBtvPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        viewBtvVideo = finder.findRequiredView(source, R.id.btv_video, "field 'btvVideo' and method 'onViewClicked'");
        target.btvVideo = finder.castView(viewBtvVideo, R.id.btv_video, "field 'btvVideo'", BottomTabView.class);
        viewBtvVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // lv_bottom is only cast to LinearLayout and assigned; it has no click handling.
        target.lvBottom = finder.findRequiredViewAsType(source, R.id.lv_bottom, "field 'lvBottom'", LinearLayout.class);
        // rl_checkbottom is a clickable RelativeLayout. rl_allbottom, bound next, is only a field.
        viewRlCheckbottom = finder.findRequiredView(source, R.id.rl_checkbottom, "field 'rlCheckbottom' and method 'onViewClicked'");
        target.rlCheckbottom = finder.castView(viewRlCheckbottom, R.id.rl_checkbottom, "field 'rlCheckbottom'", RelativeLayout.class);
        viewRlCheckbottom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last lookup. Once it returns, every target field is set, and this object holds all 22
        // View references that unbind relies on.
        target.rlAllbottom = finder.findRequiredViewAsType(source, R.id.rl_allbottom, "field 'rlAllbottom'", RelativeLayout.class);
    }

    /**
     * Undoes the constructor. It is only reachable after a successful construction, because a
     * failed one never returns an Unbinder.
     */
    @Override
    public void unbind() {
        // Reading the field once into a local means the null check and every assignment below use
        // the same object.
        T target = this.target;
        // A second call finds target already null and throws IllegalStateException, so callers
        // must unbind at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields releases the activity's references to its views. Any activity code
        // that reads one of them after unbind gets null rather than a detached view.
        target.llContent = null;
        target.content = null;
        target.ivBack = null;
        target.ivMore = null;
        target.toolbar = null;
        target.tvNickname = null;
        target.tvFriendtitle = null;
        target.tvFriend = null;
        target.spiteLine = null;
        target.rbLadyverify = null;
        target.osvContent = null;
        target.llHeader = null;
        target.ivHeader = null;
        target.headbanner = null;
        target.commonTabLayout = null;
        target.ivMemosound = null;
        target.rlMemosound = null;
        target.llLadyPrice = null;
        target.tvSoundprice = null;
        target.tvVideoprice = null;
        target.tvLadycharm = null;
        target.rlLadycharm = null;
        target.tvLadyresponseRate = null;
        target.rlLadyresponseRate = null;
        target.tvLadyassess = null;
        target.rlLadyassess = null;
        target.llLadyParams = null;
        target.tvMancharm = null;
        target.rlMancharm = null;
        target.tvManplute = null;
        target.rlManplute = null;
        target.llManParams = null;
        target.llUserparams = null;
        target.rbLadyAge = null;
        target.rbManAge = null;
        target.rbWc = null;
        target.rbHeigh = null;
        target.rbID = null;
        target.layoutLabelinfo = null;
        target.otherLabelinfo = null;
        target.layoutEvaluateinfo = null;
        target.otherEvaluateinfo = null;
        target.ivBluecarmen = null;
        target.ivGoldcarmen = null;
        target.ivPurplecarmen = null;
        target.ivRedCarmen = null;
        target.layoutPhoto = null;
        target.stvMorepho = null;
        target.easyrectclerviewPhoto = null;
        target.stvMorethends = null;
        target.easyrectclerviewTrends = null;
        target.layoutTrends = null;
        target.stvMoregifts = null;
        target.easyrectclerviewGift = null;
        target.layoutGifts = null;
        target.stvMorehonors = null;
        target.easyrectclerviewHonors = null;
        target.layoutHonors = null;
        target.tvMemotext = null;
        target.tvBirthday = null;
        target.llBirthday = null;
        target.tvInterest = null;
        target.llInterest = null;
        target.tvCity = null;
        target.llCity = null;
        target.tvWork = null;
        target.llWork = null;
        target.tvMarried = null;
        target.llMarried = null;
        target.tvCanxxoo = null;
        target.llCanxxoo = null;
        target.rlLadyFriendly = null;
        target.rlOtherfriend = null;
        target.rlOtherfriendtitle = null;
        target.dcbKicking = null;
        target.rivOtherfriendhead = null;
        target.tvOtherfriendtitle = null;
        target.tvOtherfriendtitlenext = null;
        target.rlFriend = null;
        target.rlMyselftitle = null;
        target.dcbLadyFollowuser = null;
        target.rivFriendhead = null;
        target.tvSelftitle = null;
        target.tvFriendtitlenext = null;
        target.rlMyself = null;
        target.dcbRelieveRelation = null;
        target.dcbMyselfstate = null;
        target.rivMyselfheadpho = null;
        target.btvSayhellow = null;
        target.btvChat = null;
        target.btvPhone = null;
        target.btvVideo = null;
        target.lvBottom = null;
        target.rlCheckbottom = null;
        target.rlAllbottom = null;

        // Listeners are removed through the references this object kept, not through target's
        // fields, which are already null at this point. Setting each reference to null afterwards
        // drops the binding's own hold on the view. Without setOnClickListener(null), each view
        // would keep its listener and, through the captured parameter, the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
        viewRlMemosound.setOnClickListener(null);
        viewRlMemosound = null;
        viewOtherEvaluateinfo.setOnClickListener(null);
        viewOtherEvaluateinfo = null;
        viewStvMorepho.setOnClickListener(null);
        viewStvMorepho = null;
        viewStvMorethends.setOnClickListener(null);
        viewStvMorethends = null;
        viewStvMoregifts.setOnClickListener(null);
        viewStvMoregifts = null;
        viewStvMorehonors.setOnClickListener(null);
        viewStvMorehonors = null;
        viewDcbKicking.setOnClickListener(null);
        viewDcbKicking = null;
        viewRivOtherfriendhead.setOnClickListener(null);
        viewRivOtherfriendhead = null;
        viewTvOtherfriendtitle.setOnClickListener(null);
        viewTvOtherfriendtitle = null;
        viewTvOtherfriendtitlenext.setOnClickListener(null);
        viewTvOtherfriendtitlenext = null;
        viewDcbLadyFollowuser.setOnClickListener(null);
        viewDcbLadyFollowuser = null;
        viewTvSelftitle.setOnClickListener(null);
        viewTvSelftitle = null;
        viewTvFriendtitlenext.setOnClickListener(null);
        viewTvFriendtitlenext = null;
        viewDcbRelieveRelation.setOnClickListener(null);
        viewDcbRelieveRelation = null;
        viewDcbMyselfstate.setOnClickListener(null);
        viewDcbMyselfstate = null;
        viewBtvSayhellow.setOnClickListener(null);
        viewBtvSayhellow = null;
        viewBtvChat.setOnClickListener(null);
        viewBtvChat = null;
        viewBtvPhone.setOnClickListener(null);
        viewBtvPhone = null;
        viewBtvVideo.setOnClickListener(null);
        viewBtvVideo = null;
        viewRlCheckbottom.setOnClickListener(null);
        viewRlCheckbottom = null;

        // Clearing target last marks the binding as spent, which is what the check at the top of
        // unbind relies on for a repeated call.
        this.target = null;
    }
}
