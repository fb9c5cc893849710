package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mm.michat.R;

/**
 * Loads a user's head photo into a view, the default head while it loads or when it fails.
 */
public class HeadImageLoader {

    public static void loadHeadpho(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).dontAnimate()
                .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(view);
    }
}
