package unnamed;

import android.content.Context;
import android.view.View;

/**
 * One page of an MZBannerView: creates its view once and shows the page's data in it.
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
