package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.zego.fragment.RoomFragment;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;

/**
 * Another anchor's PK invite: shows the inviter and answers over IM. Accepting (signal 10) starts
 * the PK in this room, in the split layout, with the invite's PK times; refusing sends signal 2.
 */
public class AnchorLinkDialog extends Dialog {
    /** The signal that accepts an invite, and the one that refuses it. */
    private static final int TYPE_ACCEPT = 10;
    private static final int TYPE_REFUSE = 2;

    private final AnchorLinkMsgEntity entity;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnchorLinkDialog(Context context, int style, int inviteType, AnchorLinkMsgEntity entity) {
        super(context, style);
        this.entity = entity;
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView head = new ImageView(context);
        DialogUtil.loadImage(entity.getHeadpho(), head);
        TextView text = new TextView(context);
        text.setText(entity.getNickname() + " 邀请你连屏对战");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "拒绝", false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, "接受", true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(head);
        layout.addView(text);
        layout.addView(buttons);
        setContentView(layout);
        setCancelable(false);
    }

    private TextView button(Context context, String text, final boolean accept) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(accept);
            }
        });
        return button;
    }

    private void answer(final boolean accept) {
        closeDialog();
        LiveChatSender.getInstance().sendAnchorLinkMessage(entity, accept ? TYPE_ACCEPT : TYPE_REFUSE, new LinkCallback() {
            @Override
            public void onSuccess(ChatMessage data) {
                if (!accept) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPk();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show("发送请求异常，无法通知到对方");
            }
        });
    }

    /** The invited side of the PK: the inviter's stream beside ours, the PK countdown, the opponent's info. */
    private void startPk() {
        ZegoLiveActivity activity = (ZegoLiveActivity) context;
        RoomFragment roomFragment = activity.roomFragment;
        roomFragment.anchorLinkEntity = entity;
        activity.acceptPkRequest(entity.getStream_id());
        roomFragment.startPkTimer(true);
        roomFragment.showAnchorLinkInfo(entity);
    }

    public void closeDialog() {
        if (isShowing()) dismiss();
    }
}
