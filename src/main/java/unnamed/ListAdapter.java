/*
 * Lays out adapter positions as headers first, then items, then at most one footer whose layout
 * depends on a paging state. Callers move that state with setMore, setNoMore, showErrorView,
 * pauseMore, resumeMore and clearError, while addAll and clear return it to the more footer when
 * one is configured; each change triggers a full refresh through notifyFooter. View types encode
 * the row kind, so onCreateViewHolder and the grid span lookup can tell headers, items and footer
 * apart.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over a list of items, with header views above them and one footer below them that
 * shows "loading more", "no more" or a load error.
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header types are 1000 plus the header's index and footer types 2000 plus footerState, so
     * each header and each footer state has its own type, while item rows use type 0.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;
    /**
     * NONE and PAUSE map to no layout in footerRes, so in those states no footer row exists.
     */
    private static final int FOOTER_NONE = 0, FOOTER_MORE = 1, FOOTER_PAUSE = 2, FOOTER_NO_MORE = 3, FOOTER_ERROR = 4;

    protected final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<HeaderCreator> headers = new ArrayList<>();
    /**
     * A value of 0 means that footer was never set; moreRes != 0 decides whether paging can return
     * to FOOTER_MORE.
     */
    private int moreRes, noMoreRes, errorRes;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private OnItemClickListener itemClickListener;
    private int footerState = FOOTER_NONE;
    private RecyclerView attachedView;

    public ListAdapter(Context context) {
        this.context = context;
    }

    /** Creates the row of an item. */
    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public interface OnMoreListener {
        void onLoadMore();

        void onMoreClick();
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public interface OnRefreshListener {
        void onRefreshClick();
    }

    public interface OnStateChangeListener {
        void onLoading();

        void onLoaded();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface HeaderCreator {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public void addHeader(HeaderCreator header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public List<T> getAllData() {
        return objects;
    }

    /** Appends the items; a non-empty page lets the more footer show again after a pause or error. */
    public void addAll(Collection<? extends T> items) {
        // An empty or null page leaves the footer state as it was.
        if (items == null || items.isEmpty()) {
            return;
        }
        objects.addAll(items);
        if (footerState == FOOTER_PAUSE || footerState == FOOTER_ERROR) {
            // For example after an error, adding ten items with a more layout set shows the more
            // footer again; without one no footer is shown.
            footerState = moreRes != 0 ? FOOTER_MORE : FOOTER_NONE;
        }
        notifyDataSetChanged();
    }

    /** Removes the item at this data index (headers not counted). */
    public void remove(int index) {
        objects.remove(index);
        // Headers sit before the items, so with 2 headers removing index 0 notifies adapter
        // position 2.
        notifyItemRemoved(headers.size() + index);
    }

    /** Removes every item and starts paging over (the more footer, if set, comes back). */
    public void clear() {
        objects.clear();
        // This also leaves FOOTER_NO_MORE, so a fresh list can page again.
        footerState = moreRes != 0 ? FOOTER_MORE : FOOTER_NONE;
        notifyDataSetChanged();
    }

    public void setMore(@LayoutRes int layoutRes, OnMoreListener listener) {
        moreRes = layoutRes;
        moreListener = listener;
        // Set even when layoutRes is 0, in which case no footer is shown.
        footerState = FOOTER_MORE;
        notifyFooter();
    }

    /** Shows the no-more footer (layoutRes) below the items. */
    public void setNoMore(@LayoutRes int layoutRes) {
        noMoreRes = layoutRes;
        footerState = FOOTER_NO_MORE;
        notifyFooter();
    }

    public void setError(@LayoutRes int layoutRes, OnErrorListener listener) {
        // Only stores the layout and listener; the error footer appears when showErrorView is
        // called.
        errorRes = layoutRes;
        errorListener = listener;
    }

    /** Shows the error footer (layoutRes) below the items. */
    public void showErrorView(@LayoutRes int layoutRes) {
        errorRes = layoutRes;
        footerState = FOOTER_ERROR;
        notifyFooter();
    }

    /** Takes the error footer away. */
    public void clearError() {
        if (footerState == FOOTER_ERROR) {
            footerState = moreRes != 0 ? FOOTER_MORE : FOOTER_NONE;
            notifyFooter();
        }
    }

    /** Hides the more footer until resumeMore or new items. */
    public void pauseMore() {
        if (footerState == FOOTER_MORE) {
            footerState = FOOTER_PAUSE;
            notifyFooter();
        }
    }

    public void resumeMore() {
        // Also leaves NO_MORE or ERROR, but only when a more layout was configured.
        if (moreRes != 0 && footerState != FOOTER_MORE) {
            footerState = FOOTER_MORE;
            notifyFooter();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Span lookup for a grid of spanCount columns: headers and the footer take a whole row. */
    public GridLayoutManager.SpanSizeLookup obtainSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                // Headers (1000 and up) and footers (2000 and up) both pass this test; with
                // spanCount 3 a header or footer spans 3 columns and an item 1.
                return viewType >= TYPE_HEADER ? spanCount : 1;
            }
        };
    }

    private int footerRes() {
        switch (footerState) {
            case FOOTER_MORE:
                return moreRes;
            case FOOTER_NO_MORE:
                return noMoreRes;
            case FOOTER_ERROR:
                return errorRes;
            default:
                return 0;
        }
    }

    private boolean hasFooter() {
        // An empty list never shows a footer, whatever the state, so there is no more or error row
        // before the first items arrive.
        return !objects.isEmpty() && footerRes() != 0;
    }

    private void notifyFooter() {
        // RecyclerView throws if notified while it is computing a layout, so the refresh is then
        // posted to run after the current pass.
        if (attachedView != null && attachedView.isComputingLayout()) {
            attachedView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        attachedView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // For example 1 header, 5 items and a more footer give 7 positions; with no items it is
        // the header count alone.
        return headers.size() + objects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        if (position >= headers.size() + objects.size()) {
            return TYPE_FOOTER + footerState;
        }
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            // Inflates the layout of the current state; since the state is part of the view type,
            // a holder made for one state is not reused for another.
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(footerRes(), parent, false));
        }
        if (viewType >= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(viewType - TYPE_HEADER).onCreateView(parent));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType >= TYPE_FOOTER) {
            bindFooter(holder.itemView);
        } else if (viewType >= TYPE_HEADER) {
            // Headers occupy positions 0 to count-1, so the position is also the header's index.
            headers.get(position).onBindView(holder.itemView);
        } else {
            holder.setData(objects.get(position - headers.size()));
            // The listener is attached at bind time only when one is set, so setting it later
            // affects only rows bound after that.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Computed at click time so inserts and removals after binding are
                        // accounted for; a negative index, when the position is unknown, is
                        // ignored.
                        int index = holder.getAdapterPosition() - headers.size();
                        if (index >= 0) {
                            itemClickListener.onItemClick(index);
                        }
                    }
                });
            }
        }
    }

    private void bindFooter(View footer) {
        if (footerState == FOOTER_MORE && moreListener != null) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreListener.onMoreClick();
                }
            });
        } else if (footerState == FOOTER_ERROR && errorListener != null) {
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorListener.onErrorClick();
                }
            });
            // Called on every bind of the error footer, not only on its first appearance.
            errorListener.onErrorShow();
        }
    }
}
