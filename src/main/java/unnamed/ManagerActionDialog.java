/*
 * Builds a bottom sheet of text rows in onCreate and turns a tap on a row into a call on the
 * ActionListener set by setActionListener. Each row carries an action code: 0 profile, 1 mute, 2
 * remove, 3 manager, 4 cancel and 5 lift the mute. Code 5 never reaches the listener; it is posted
 * on EventBus as a LiveNoSpeakEvent for the member. The manager row is added only when isHost is
 * true, and its text follows isHousekeeper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * The room manager's action sheet on a member: view profile, mute (or lift the mute of a muted
 * member, is_say "2"), remove from the room and, for the anchor, set or unset the member as
 * manager (is_housekeeper "1": already a manager).
 */
public class ManagerActionDialog extends BottomPanelDialog {

    public interface ActionListener {
        void onViewProfile();

        void onForbidChatting();

        void onRemoveFromRoom();

        void onSetManager();

        void onCancel();
    }

    private final String isHousekeeper;
    private final boolean isHost;
    private final LiveOnlineMemberEntity member;
    private ActionListener actionListener;

    public ManagerActionDialog(Context context, int themeResId, String isHousekeeper, boolean isHost, LiveOnlineMemberEntity member) {
        super(context, themeResId);
        this.isHousekeeper = isHousekeeper;
        this.isHost = isHost;
        this.member = member;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout sheet = panel();
        addItem(sheet, "查看资料", 0);
        // Example: is_say "2" gives the row "解除禁言" with code 5, and any other value, null
        // included, gives "禁言" with code 1.
        boolean muted = "2".equals(member.is_say);
        addItem(sheet, muted ? "解除禁言" : "禁言", muted ? 5 : 1);
        addItem(sheet, "移出直播间", 2);
        if (isHost) {
            addItem(sheet, "1".equals(isHousekeeper) ? "取消管理员" : "设为管理员", 3);
        }
        addItem(sheet, "取消", 4);
        setPanel(sheet, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addItem(LinearLayout sheet, String text, final int action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // Only the cancel row (code 4) is drawn grey, so it stands apart from the action rows
        // above it.
        item.setTextColor(Color.parseColor(action == 4 ? "#999999" : "#333333"));
        int padding = DensityUtil.dp2px(getContext(), 14);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the action is handled, and it also closes when no
                // listener is set, so every tap closes it.
                dismiss();
                if (actionListener == null) {
                    return;
                }
                switch (action) {
                    case 0:
                        actionListener.onViewProfile();
                        break;
                    case 1:
                        actionListener.onForbidChatting();
                        break;
                    case 2:
                        actionListener.onRemoveFromRoom();
                        break;
                    case 3:
                        actionListener.onSetManager();
                        break;
                    case 5:
                        EventBus.getDefault().post(new LiveNoSpeakEvent(member));
                        break;
                    // Code 4 lands here, and any code not matched above would also call onCancel.
                    default:
                        actionListener.onCancel();
                        break;
                }
            }
        });
        sheet.addView(item);
    }
}
