package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.michat.chat.entity.ChatMessage;
import com.mm.michat.zego.fragment.RoomFragment;
import com.mm.michat.zego.model.AnchorLinkMsgEntity;
import com.mm.michat.zego.ui.ZegoLiveActivity;

/**
 * Another anchor's PK invite: shows the inviter and answers over IM. Accepting (signal 10) starts
 * the PK in this room, in the split layout, with the invite's PK times; refusing sends signal 2.
 */
public class AnchorLinkDialog extends ChoiceDialog<AnchorLinkDialog> {
    /** The signal that accepts an invite, and the one that refuses it. */
    private static final int TYPE_ACCEPT = 10;
    private static final int TYPE_REFUSE = 2;

    private final AnchorLinkMsgEntity entity;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnchorLinkDialog(Context context, int style, int inviteType, AnchorLinkMsgEntity entity) {
        super(context, style, entity.getNickname() + " 邀请你连屏对战");
        this.entity = entity;
        this.context = context;
        ImageView head = new ImageView(context);
        DialogUtil.loadImage(entity.getHeadpho(), head);
        ((LinearLayout) titleView.getParent()).addView(head, 0);
        setCancelText("拒绝");
        setConfirmText("接受");
        setCancelable(false);
    }

    @Override
    protected void onChoice(boolean accept) {
        answer(accept);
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
