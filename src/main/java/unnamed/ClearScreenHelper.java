package unnamed;

import android.app.Activity;
import android.view.View;

import com.mm.michat.zego.widgets.cleanscreen.View.RelativeRootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Clears the room's screen: a right swipe on the root view slides the bound overlay views out
 * (the cleared panel shows the bare video), a left swipe or hidePanel brings them back.
 */
public class ClearScreenHelper {
    private final Activity activity;
    private final List<View> views = new ArrayList<>();
    private ClearEventListener clearEventListener;
    private boolean panelShowing;

    public ClearScreenHelper(Activity activity, RelativeRootView rootView) {
        this.activity = activity;
        rootView.setSwipeListener(new RelativeRootView.SwipeListener() {
            @Override
            public void onSwipe(boolean toRight) {
                if (toRight) {
                    showPanel();
                } else {
                    hidePanel();
                }
            }
        });
    }

    /** The overlay views the swipe moves; replaces the earlier ones. */
    public void bindViews(View... overlayViews) {
        views.clear();
        views.addAll(Arrays.asList(overlayViews));
    }

    /** Adds the banner to the views the swipe moves. */
    public void bindBannerView(View bannerView) {
        if (bannerView != null && !views.contains(bannerView)) {
            views.add(bannerView);
        }
    }

    public void setIClearEvent(ClearEventListener listener) {
        this.clearEventListener = listener;
    }

    /** Whether the overlay is swept off the screen. */
    public boolean isPanelShowing() {
        return panelShowing;
    }

    /** Brings the overlay views back. */
    public void hidePanel() {
        if (!panelShowing) {
            return;
        }
        panelShowing = false;
        move(0);
        if (clearEventListener != null) {
            clearEventListener.onClearFinished();
        }
    }

    private void showPanel() {
        if (panelShowing) {
            return;
        }
        panelShowing = true;
        if (clearEventListener != null) {
            clearEventListener.onClearStarted();
        }
        move(activity.getWindow().getDecorView().getWidth());
    }

    private void move(float translationX) {
        for (View view : views) {
            if (view != null) {
                view.animate().translationX(translationX).setDuration(300).start();
            }
        }
    }
}
