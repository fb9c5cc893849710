/*
 * Shows a profile card dialog for another user and reports taps on its close, report, main page,
 * private message and follow controls to a DialogClickListener as ENUM_CLICK_TYPE values. Callers
 * build it with the full constructor, may chain setters for label text and colors, then show it.
 * onCreate binds the annotated views with ButterKnife and calls initView, which applies the stored
 * values once. The listener decides what each tap does, including whether the dialog is dismissed.
 */
package com.mm.michat.liveroom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.framework.widget.RoundButton;
import com.mm.michat.R;
import com.mm.michat.chat.ui.widget.CircleImageView;

import unnamed.DialogUtil;

public class CustomDialogSytle4 extends Dialog implements View.OnClickListener {
    private Context mContext;
    LinearLayout reportLayout;
    ImageView closeButton;
    ImageView reportIcon;
    TextView mainPageText;
    TextView privateMsgText;
    TextView followText;
    CircleImageView otherHead;

    private String content;
    private String nickname;
    private String headurl;
    private DialogClickListener listener;
    // 非必传参数
    private String mainPageTextValue;
    private String privateMsgTextValue;
    private String privateMsgColorValue;
    private String followTextValue;
    private String followColorValue;
    /**
     * Both this and privateMsgColorValue color the private-message label; initView applies this
     * one last, so it wins when both are set.
     */
    private String privateMsgColor;

    /**
     * Leaves content, nickname, headurl and listener null, so taps reach no listener and the
     * nickname label is set to null.
     */
    public CustomDialogSytle4(Context context) {
        super(context);
        mContext = context;
    }

    public CustomDialogSytle4(Context context, int themeResId, String content, String nickname,
                              String headurl, DialogClickListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.nickname = nickname;
        this.headurl = headurl;
        this.listener = listener;
    }

    /**
     * Each setter stores an optional override and returns this for chaining; initView reads the
     * overrides only when onCreate runs on the dialog's first show, so later calls do not change
     * what is displayed.
     */
    public CustomDialogSytle4 setMainPageText(String text) {
        this.mainPageTextValue = text;
        return this;
    }

    public CustomDialogSytle4 setPrivateMsgText(String text) {
        this.privateMsgTextValue = text;
        return this;
    }

    public CustomDialogSytle4 setFollowText(String text) {
        this.followTextValue = text;
        return this;
    }

    /**
     * The string goes to Color.parseColor in initView, for example "#FF5A5A"; a string parseColor
     * rejects throws there, and the catch then skips every later step, including the head images
     * and the nickname.
     */
    public CustomDialogSytle4 setFollowColor(String text) {
        this.followColorValue = text;
        return this;
    }

    public CustomDialogSytle4 setPrivateMsgTextColor(String text) {
        this.privateMsgColorValue = text;
        return this;
    }

    public CustomDialogSytle4 setPrivateMsgColor(String text) {
        this.privateMsgColor = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_style4);
        // Binding must come after setContentView so ButterKnife can find the views, and before
        // initView, which uses the bound imgHead and txtNickname.
        ButterKnife.bind(this);
        // initView later calls setCanceledOnTouchOutside(true), so the finished dialog does cancel
        // on an outside tap.
        setCanceledOnTouchOutside(false);
        initView();
    }

    public enum ENUM_CLICK_TYPE {
        CLOSE, // 关闭窗口
        REPORT, // 点击举报
        MAIN_PAGE, // 主页
        PRIVATE_MSG, // 私聊
        FOLLOW // 关注
    }

    /**
     * Looks up the click targets by id, wires them to onClick, and applies only the overrides that
     * TextUtils.isEmpty reports as non-empty. It then loads headurl into both head images and sets
     * the nickname; any exception is printed and stops the remaining steps.
     */
    private void initView() {
        try {
            reportLayout = (LinearLayout) findViewById(R.id.layout_report);
            closeButton = (ImageView) findViewById(R.id.img_close);
            mainPageText = (TextView) findViewById(R.id.txt_main_page);
            privateMsgText = (TextView) findViewById(R.id.txt_private_msg);
            followText = (TextView) findViewById(R.id.txt_follow);
            otherHead = (CircleImageView) findViewById(R.id.img_other_head);

            reportLayout.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            mainPageText.setOnClickListener(this);
            privateMsgText.setOnClickListener(this);
            followText.setOnClickListener(this);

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
            // This runs after the privateMsgColorValue step, so setPrivateMsgTextColor("#000000")
            // followed by setPrivateMsgColor("#FF0000") leaves the label at #FF0000.
            if (!TextUtils.isEmpty(privateMsgColor)) {
                privateMsgText.setTextColor(Color.parseColor(privateMsgColor));
            }

            // The same headurl fills both imgHead and otherHead.
            DialogUtil.loadImage(headurl, imgHead);
            DialogUtil.loadImage(headurl, otherHead);
            txtNickname.setText(nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view's id to a click type. With no listener the tap is ignored, and the
        // dialog does not dismiss itself here, so the listener must do that when needed.
        switch (v.getId()) {
            case R.id.img_close:
                if (listener != null) {
                    listener.onClick(this, ENUM_CLICK_TYPE.CLOSE);
                }
                break;
            case R.id.layout_report:
                if (listener != null) {
                    listener.onClick(this, ENUM_CLICK_TYPE.REPORT);
                }
                break;
            case R.id.txt_main_page:
                if (listener != null) {
                    listener.onClick(this, ENUM_CLICK_TYPE.MAIN_PAGE);
                }
                break;
            case R.id.txt_private_msg:
                if (listener != null) {
                    listener.onClick(this, ENUM_CLICK_TYPE.PRIVATE_MSG);
                }
                break;
            case R.id.txt_follow:
                if (listener != null) {
                    listener.onClick(this, ENUM_CLICK_TYPE.FOLLOW);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the dialog instance along with the click type, so the handler can dismiss that
     * dialog directly.
     */
    public interface DialogClickListener {
        void onClick(Dialog dialog, ENUM_CLICK_TYPE clickType);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then; they must
     * stay non-private so the binder can assign them.
     */
    @BindView(R.id.layout_location)
    public LinearLayout layoutLocation;

    @BindView(R.id.txt_location_city)
    public TextView txtLocationCity;

    @BindView(R.id.txt_age1)
    public RoundButton txtAge1;

    @BindView(R.id.img_bluecarmen)
    public ImageView imgBluecarmen;

    @BindView(R.id.img_goldcarmen)
    public ImageView imgGoldcarmen;

    @BindView(R.id.img_purplecarmen)
    public ImageView imgPurplecarmen;

    @BindView(R.id.layout_top)
    public RelativeLayout layoutTop;

    @BindView(R.id.txt_live_id)
    public TextView txtLiveId;

    @BindView(R.id.txt_nickname)
    public TextView txtNickname;

    @BindView(R.id.txt_signature)
    public TextView txtSignature;

    @BindView(R.id.layout_head)
    public FrameLayout layoutHead;

    @BindView(R.id.img_head)
    public CircleImageView imgHead;
}
