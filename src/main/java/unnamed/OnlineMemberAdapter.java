/*
 * Keeps its own list of members, which setItems replaces and clear empties, and draws each member
 * as a 34dp square avatar for a list widget.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mm.michat.liveroom.model.LiveOnlineMemberEntity;

import java.util.ArrayList;
import java.util.List;

/** The avatars of the room's top online members. */
public class OnlineMemberAdapter extends BaseAdapter {
    private final Context context;
    private final List<LiveOnlineMemberEntity> members = new ArrayList<>();

    public OnlineMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the kept list itself. Changing it without notifyDataSetChanged leaves the widget out
     * of step with the data.
     */
    public List<LiveOnlineMemberEntity> getAllData() {
        return members;
    }

    /**
     * Copies the items into the kept list, so a later change to the caller's list does not change
     * the adapter.
     */
    public void setItems(List<LiveOnlineMemberEntity> items) {
        members.clear();
        members.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is an ImageView. The layout params are set again on
        // every call because a reused view may come from another row.
        ImageView avatar = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = DensityUtil.dp2px(context, 34);
        avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        avatar.setContentDescription(members.get(position).getNickName());
        DialogUtil.loadImage(members.get(position).getHeadUrl(), avatar);
        return avatar;
    }
}
