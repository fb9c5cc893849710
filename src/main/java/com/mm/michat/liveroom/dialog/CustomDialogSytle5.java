/*
 * Shows a profile card for a live-room member and reports taps on its controls to a
 * DialogClickListener as ENUM_CLICK_TYPE values. The constructor fixes the type, the manager mode
 * and the member entity. Chained hide, text and color methods store options that initView applies
 * once, when onCreate runs. initView finds every view with findViewById and applies the caller's
 * options, then lets follow status, manager mode and type override them, and finally fills
 * nickname, sex, signature, badges and location from the member.
 */
package com.mm.michat.liveroom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;
import com.mm.michat.liveroom.constants.LiveConstants;
import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

import unnamed.DialogUtil;
import unnamed.StringUtils;

public class CustomDialogSytle5 extends Dialog implements View.OnClickListener {
	private Context mContext;
	LinearLayout reportLayout;
	ImageView closeButton;
	ImageView reportIcon;
	TextView mainPageText;
	TextView privateMsgText;
	TextView followText;
	TextView reportOrManagerText;
	CircleImageView otherHead;
	View splitLine1;
	View splitLine2;
	LinearLayout bottomLayout;
	View view_bottom;
	/**
	 * With type 1, the private-message label keeps the visibility set by the layout and hide
	 * flags. Any other value forces that label and splitLine2 visible, and type 3 also hides the
	 * report control, the bottom bar and view_bottom.
	 */
	private int type;
	/**
	 * When true, the report control becomes a management entry: its label reads "管理", it shows a
	 * management icon, taps report MANAGER, and the guard control is hidden.
	 */
	private boolean isManager;// 是否显示管理入口
	RelativeLayout guardLayout;// 守护

	private String content;
	// 非必传参数
	private String mainPageTextValue;
	private String privateMsgTextValue;
	private String privateMsgColorValue;
	private String followTextValue;
	private String followColorValue;
	private String privateMsgColor;
	private DialogClickListener listener;
	private LiveOnlineMemberEntity member;

	// TA的资料
	RoundButton womenButton;
	RoundButton menButton;
	ImageView imgBluecarmen;
	ImageView imgGoldcarmen;
	CircleImageView imgHead;
	ImageView imgPurplecarmen;
	LinearLayout layoutLocation;
	TextView txtNickname;
	TextView txtLocationCity;
	TextView txtLiveId;
	TextView txtSignature;
	RelativeLayout layoutTop;

	/**
	 * Set by the hide methods and read once in initView; each flag hides its control and
	 * splitLine1, though manager mode later shows splitLine1 again.
	 */
	private boolean hideMainPageFlag = false;
	private boolean hidePrivateMsgFlag = false;
	private boolean hideFollowFlag = false;
	private boolean hideGuardFlag = false;

	public CustomDialogSytle5(Context context, int theme, int type,
			boolean is_show_manager, LiveOnlineMemberEntity liveOnlineMemberEntity,
			DialogClickListener listener) {
		super(context, theme);
		this.mContext = context;
		this.type = type;
		this.isManager = is_show_manager;
		this.member = liveOnlineMemberEntity;
		this.listener = listener;
	}

	/**
	 * Call this before the dialog is first shown, because initView reads the flag only once, then.
	 */
	public CustomDialogSytle5 hideMainPage() {
		hideMainPageFlag = true;
		return this;
	}

	public CustomDialogSytle5 hidePrivateMsg() {
		hidePrivateMsgFlag = true;
		return this;
	}

	public CustomDialogSytle5 hideGuard() {
		hideGuardFlag = true;
		return this;
	}

	public CustomDialogSytle5 hideFollow() {
		hideFollowFlag = true;
		return this;
	}

	/**
	 * Text and color overrides are applied in initView only when non-empty, and colors go through
	 * Color.parseColor. privateMsgColor is applied after privateMsgColorValue, so it wins when
	 * both are set.
	 */
	public CustomDialogSytle5 setMainPageText(String text) {
		this.mainPageTextValue = text;
		return this;
	}

	public CustomDialogSytle5 setPrivateMsgText(String text) {
		this.privateMsgTextValue = text;
		return this;
	}

	public CustomDialogSytle5 setFollowText(String text) {
		this.followTextValue = text;
		return this;
	}

	public CustomDialogSytle5 setFollowColor(String text) {
		this.followColorValue = text;
		return this;
	}

	public CustomDialogSytle5 setPrivateMsgTextColor(String text) {
		this.privateMsgColorValue = text;
		return this;
	}

	public CustomDialogSytle5 setPrivateMsgColor(String text) {
		this.privateMsgColor = text;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_style5);
		// initView later sets cancel-on-outside-touch to true, so true is the final setting.
		setCanceledOnTouchOutside(false);
		initView();
	}

	private TextView aiTeText;

	/**
	 * Order matters here: caller overrides come first, and follow status, manager mode and type
	 * can then replace them. For example, a caller's setFollowText is replaced by "已关注" for a
	 * followed member. Any exception is printed and ends setup at that point.
	 */
	private void initView() {
		try {
			view_bottom = findViewById(R.id.view_bottom);
			bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
			reportLayout = (LinearLayout) findViewById(R.id.layout_report);
			closeButton = (ImageView) findViewById(R.id.img_close);
			mainPageText = (TextView) findViewById(R.id.txt_main_page);
			privateMsgText = (TextView) findViewById(R.id.txt_private_msg);
			followText = (TextView) findViewById(R.id.txt_follow);
			guardLayout = (RelativeLayout) findViewById(R.id.layout_guard);
			otherHead = (CircleImageView) findViewById(R.id.img_other_head);
			splitLine1 = findViewById(R.id.view_spit_line1);
			splitLine2 = findViewById(R.id.view_spit_line2);
			reportOrManagerText = (TextView) findViewById(R.id.txt_report_or_manager);
			txtNickname = (TextView) findViewById(R.id.txt_nickname);
			txtLocationCity = (TextView) findViewById(R.id.txt_location_city);
			imgHead = (CircleImageView) findViewById(R.id.img_head);
			reportIcon = (ImageView) findViewById(R.id.img_report);
			womenButton = (RoundButton) findViewById(R.id.txt_age_sex_women);
			menButton = (RoundButton) findViewById(R.id.txt_age_sex_men);
			imgBluecarmen = (ImageView) findViewById(R.id.img_bluecarmen);
			imgGoldcarmen = (ImageView) findViewById(R.id.img_goldcarmen);
			imgPurplecarmen = (ImageView) findViewById(R.id.img_purplecarmen);
			txtLiveId = (TextView) findViewById(R.id.txt_live_id);
			layoutLocation = (LinearLayout) findViewById(R.id.layout_location);
			txtSignature = (TextView) findViewById(R.id.txt_signature);
			aiTeText = (TextView)findViewById(R.id.txt_ai_te);
			if (!LiveConstants.isAiteHidden){
				aiTeText.setText("@Ta");
			}else {
				aiTeText.setVisibility(View.GONE);
			}

			reportLayout.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			mainPageText.setOnClickListener(this);
			privateMsgText.setOnClickListener(this);
			followText.setOnClickListener(this);
			guardLayout.setOnClickListener(this);
			aiTeText.setOnClickListener(this);

			setCanceledOnTouchOutside(true);

			if (!TextUtils.isEmpty(followTextValue)) {
				followText.setText(followTextValue);
			}
			if (!TextUtils.isEmpty(privateMsgTextValue)) {
				privateMsgText.setText(privateMsgTextValue);
			}
			if (!TextUtils.isEmpty(mainPageTextValue)) {
				mainPageText.setText(mainPageTextValue);
			}
			if (!TextUtils.isEmpty(followColorValue)) {
				followText.setTextColor(Color.parseColor(followColorValue));
			}
			if (!TextUtils.isEmpty(privateMsgColorValue)) {
				privateMsgText.setTextColor(Color.parseColor(privateMsgColorValue));
			}
			if (!TextUtils.isEmpty(privateMsgColor)) {
				privateMsgText.setTextColor(Color.parseColor(privateMsgColor));
			}

			// Each hide flag also hides splitLine1, so hiding any single control removes that
			// divider.
			if (hideMainPageFlag) {
				mainPageText.setVisibility(View.GONE);
				splitLine1.setVisibility(View.GONE);
			}
			if (hidePrivateMsgFlag) {
				privateMsgText.setVisibility(View.GONE);
				splitLine1.setVisibility(View.GONE);
			}
			if (hideGuardFlag) {
				guardLayout.setVisibility(View.GONE);
				splitLine1.setVisibility(View.GONE);
			}
			if (hideFollowFlag) {
				followText.setVisibility(View.GONE);
				splitLine1.setVisibility(View.GONE);
			}
			// 设置关注
			if (!StringUtils.isEmpty(member.is_follow)
					&& ("1".equals(member.is_follow) || "Y"
							.equals(member.is_follow))) {
				// An is_follow of "1" or "Y" counts as followed, and the gray #D9D9D9 set here
				// replaces any setFollowColor value.
				followText.setText("已关注");
				followText.setTextColor(Color.parseColor("#D9D9D9"));
			}
			if (this.isManager) {
				reportOrManagerText.setText("管理");
				reportIcon
						.setBackgroundResource(R.drawable.live_win_management_icon);
				// Manager mode hides the guard control even without hideGuard, and shows
				// splitLine1 again after a hide flag removed it.
				guardLayout.setVisibility(View.GONE);
				splitLine1.setVisibility(View.VISIBLE);
			}
			// With type 2, for example, a hidePrivateMsg() call is undone here and the
			// private-message label shows.
			if (this.type != 1) {
				privateMsgText.setVisibility(View.VISIBLE);
				splitLine2.setVisibility(View.VISIBLE);
			}
			if (type == 3) {
				reportLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				view_bottom.setVisibility(View.GONE);
			}

			// Badges and location are only made visible here, never hidden, so without a "Y" or a
			// location they keep the visibility the layout gives them; the signature is hidden
			// when it is empty.
			if (this.member != null) {
				DialogUtil.loadImage(this.member.getHeadUrl(), imgHead);
				if (!StringUtils.isEmpty(this.member.getNickName())) {
					txtNickname.setText(member.getNickName());
				} else {
					// Falls back to the member's usernum when StringUtils.isEmpty reports the
					// nickname as empty.
					txtNickname.setText(member.getUsernum());
				}
				// 头像左上角性别
				if ("1".equals(this.member.getSex())) {
				}
				// Sex "1" shows menButton and hides womenButton, and "2" does the reverse; any
				// other value leaves both buttons as laid out.
				if (!StringUtils.isEmpty(this.member.getSex())) {
					if (this.member.getSex().equals("1")) {
						menButton.setVisibility(View.VISIBLE);
						womenButton.setVisibility(View.GONE);
					}
					if (this.member.getSex().equals("2")) {
						womenButton.setVisibility(View.VISIBLE);
						menButton.setVisibility(View.GONE);
					}
				}

				if (!StringUtils.isEmpty(this.member.getSignature())) {
					txtSignature.setText(this.member.getSignature());
				} else {
					txtSignature.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(member.getBlue())
						&& member.getBlue().equals("Y")) {
					imgBluecarmen.setVisibility(View.VISIBLE);
				}
				if (!StringUtils.isEmpty(member.getYellow())
						&& member.getYellow().equals("Y")) {
					imgGoldcarmen.setVisibility(View.VISIBLE);
				}
				if (!StringUtils.isEmpty(member.getPurple())
						&& member.getPurple().equals("Y")) {
					imgPurplecarmen.setVisibility(View.VISIBLE);
				}
				if (!StringUtils.isEmpty(member.getLocation())) {
					layoutLocation.setVisibility(View.VISIBLE);
					txtLocationCity.setText(member.getLocation());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps are ignored; the dialog does not dismiss itself here, so the
		// listener must do so.
		switch (v.getId()) {
		case R.id.img_close:
			if (listener != null) {
				listener.onClick(this, ENUM_CLICK_TYPE.CLOSE);
			}
			break;
		case R.id.layout_guard:
			if (listener != null) {
				listener.onClick(CustomDialogSytle5.this, ENUM_CLICK_TYPE.GUARD);
			}
			break;
		case R.id.layout_report:
			if (listener != null) {
				// The same report control yields MANAGER in manager mode and REPORT otherwise.
				if (isManager) {
					listener.onClick(CustomDialogSytle5.this,
							ENUM_CLICK_TYPE.MANAGER);
				} else {
					listener.onClick(CustomDialogSytle5.this,
							ENUM_CLICK_TYPE.REPORT);
				}
			}
			break;
		case R.id.txt_main_page:
			if (listener != null) {
				listener.onClick(CustomDialogSytle5.this,
						ENUM_CLICK_TYPE.MAIN_PAGE);
			}
			break;
		case R.id.txt_private_msg:
			if (listener != null) {
				listener.onClick(CustomDialogSytle5.this,
						ENUM_CLICK_TYPE.PRIVATE_MSG);
			}
			break;
		case R.id.txt_follow:
			if (listener != null) {
				listener.onClick(CustomDialogSytle5.this,
						ENUM_CLICK_TYPE.FOLLOW);
			}
		break;
		case R.id.txt_ai_te:
			if (listener != null) {
				listener.onClick(CustomDialogSytle5.this,
						ENUM_CLICK_TYPE.AITE);
			}
			break;

		default:
			break;
		}
	}

	public enum ENUM_CLICK_TYPE {
		CLOSE, // 关闭窗口
		REPORT, // 点击举报
		MAIN_PAGE, // 主页
		PRIVATE_MSG, // 私聊
		MANAGER, // 管理
		FOLLOW, // 关注
		GUARD,    // 守护
		AITE, // @Ta
	}

	/**
	 * Receives this dialog along with the click type, so the handler can dismiss it or leave it
	 * open.
	 */
	public interface DialogClickListener {
		// dialog 表示的当前点击的dialog
		public void onClick(Dialog dialog, ENUM_CLICK_TYPE clickType);
	}
}
