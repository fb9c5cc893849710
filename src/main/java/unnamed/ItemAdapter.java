/*
 * Binds each item of a list to a row view made by the subclass and routes taps and long presses to
 * optional listeners. Subclasses supply createItemView and bindItem; onBindViewHolder calls
 * bindItem and then attaches fresh click handlers each time a row is bound.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: a tap on a row goes to the OnDataClickListener with
 * the row's item, a long press to the OnItemLongClickListener with its position.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(ItemAdapter adapter, View view, int position);
    }

    protected List<T> data;
    private OnDataClickListener<T> onDataClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ItemAdapter(List<T> data) {
        // A null list becomes an empty one; a given list is used directly, not copied, so clear()
        // empties the caller's list too.
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** The view of one row. */
    protected abstract View createItemView(ViewGroup parent);

    /** Shows the item in its row's view. */
    protected abstract void bindItem(View itemView, T item);

    public void setOnDataClickListener(OnDataClickListener<T> listener) {
        onDataClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(createItemView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T item = data.get(position);
        bindItem(holder.itemView, item);
        // The tap reports the item captured at bind time; the listener field is read at tap time,
        // so a listener set later still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDataClickListener != null) {
                    onDataClickListener.onClick(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false with no listener, leaving the long press unconsumed; the position
                // is read when pressed, so it follows moves made after binding.
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(ItemAdapter.this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
