/*
 * Builds the anchor's card in code and fills it in one of two modes, picked by the constructor
 * used. With a user id, onCreate lays out the head, name and detail views and loadProfile fetches
 * the profile through UserInfoRequest, whose success callback passes name, head and detail to
 * show. With a nickname and head, onCreate shows them at once with a follow prompt and adds a
 * follow button that closes the card before calling the OnFollowListener. The head, name and
 * detail views exist only after onCreate, so show can run only once the dialog has been created.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.home.params.OtherUserInfoReqParam;

/**
 * The anchor's card. With a user id it loads and shows that user's profile (name, ID, signature);
 * with a nickname and head it is the prompt to follow the anchor, whose button calls the
 * OnFollowListener.
 */
public class AnchorInfoDialog extends Dialog {

    public interface OnFollowListener {
        void onFollow();
    }

    /**
     * A null userId is what makes onCreate take the follow-prompt mode; each constructor leaves
     * the other mode's fields null.
     */
    private final String userId;
    private final String nickname;
    private final String headUrl;
    private OnFollowListener onFollowListener;
    private ImageView headImage;
    private TextView nameText;
    private TextView detailText;

    public AnchorInfoDialog(Context context, int themeResId, String userId) {
        super(context, themeResId);
        this.userId = userId;
        this.nickname = null;
        this.headUrl = null;
    }

    public AnchorInfoDialog(Context context, int themeResId, String nickname, String headUrl) {
        super(context, themeResId);
        this.userId = null;
        this.nickname = nickname;
        this.headUrl = headUrl;
    }

    /**
     * The listener is read when the button is tapped, so it may be set any time before that; with
     * none set, the tap just closes the card.
     */
    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        // The same 16dp padding also spaces the follow button, except at its bottom.
        int padding = DensityUtil.dp2px(getContext(), 16);
        card.setPadding(padding, padding, padding, padding);
        headImage = new ImageView(getContext());
        int size = DensityUtil.dp2px(getContext(), 64);
        card.addView(headImage, new LinearLayout.LayoutParams(size, size));
        nameText = new TextView(getContext());
        nameText.setTextColor(Color.parseColor("#333333"));
        card.addView(nameText);
        detailText = new TextView(getContext());
        detailText.setTextColor(Color.parseColor("#999999"));
        card.addView(detailText);
        if (userId == null) {
            show(nickname, headUrl, "关注主播，精彩直播不错过");
            TextView follow = new TextView(getContext());
            follow.setText("关注");
            follow.setTextColor(Color.parseColor("#ff7a21"));
            follow.setPadding(padding, padding, padding, 0);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is dismissed first, so the listener runs with the card already
                    // closing.
                    dismiss();
                    if (onFollowListener != null) {
                        onFollowListener.onFollow();
                    }
                }
            });
            card.addView(follow);
        } else {
            loadProfile();
        }
        // The card is four fifths of the screen width, e.g. 1080 px wide gives 864 px; its height
        // follows the content.
        setContentView(card, new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void loadProfile() {
        OtherUserInfoReqParam param = new OtherUserInfoReqParam();
        param.userid = userId;
        new UserInfoRequest().getOtherUserInfo(param, new HttpCallback<OtherUserInfoReqParam>() {
            @Override
            public void onSuccess(OtherUserInfoReqParam user) {
                // An empty nickname falls back to the user number; the detail is "ID:" plus the
                // number, with the signature on a second line only when it is not empty.
                String name = StringUtils.isEmpty(user.nickname) ? user.usernum : user.nickname;
                show(name, user.smallheadpho, "ID:" + user.usernum + (StringUtils.isEmpty(user.memotext) ? "" : "\n" + user.memotext));
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure only a toast appears; the card stays open with empty name and detail.
                ToastUtils.showToast(msg);
            }
        });
    }

    private void show(String name, String head, String detail) {
        nameText.setText(name);
        detailText.setText(detail);
        DialogUtil.loadImage(head, headImage);
    }
}
