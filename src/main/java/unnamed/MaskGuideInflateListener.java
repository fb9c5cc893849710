package unnamed;

import android.view.View;

/** Gets the guide's inflated layout, to wire its views (e.g. the tap that removes the guide). */
public interface MaskGuideInflateListener {
    void onInflate(View view, MaskGuideView guide);
}
