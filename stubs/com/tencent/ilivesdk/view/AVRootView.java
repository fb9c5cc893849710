// Stand-in for Tencent iLive SDK (AVRootView): a plain layout of ten AVVideoViews (0 is the big one); nothing is rendered.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {
    public static final int MAX_VIEW = 10;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoView[] views = new AVVideoView[MAX_VIEW];
    private onSubViewCreatedListener subCreatedListener;
    private boolean autoOrientation = true;
    private boolean localFullScreen;
    private boolean laidOut;
    private boolean resumed;
    private String localIdentifier = "";

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEW; i++) {
            views[i] = new AVVideoView(context);
            addView(views[i]);
        }
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public void setLocalFullScreen(boolean localFullScreen) {
        this.localFullScreen = localFullScreen;
    }

    /** Lays the views out; the first layout tells the sub-view listener that the small views exist. */
    public void layoutVideo(boolean virtical) {
        boolean first = !laidOut;
        laidOut = true;
        requestLayout();
        if (first && subCreatedListener != null) subCreatedListener.onSubViewCreated();
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < MAX_VIEW ? views[index] : null;
    }

    /** Swaps the users shown in two views. */
    public void swapVideoView(int first, int second) {
        String identifier = views[first].getIdentifier();
        views[first].setIdentifier(views[second].getIdentifier());
        views[second].setIdentifier(identifier);
    }

    /**
     * Shows a user's video: the local user goes to view 0 when the local view is full screen,
     * everybody else to the first free view.
     */
    public void renderUser(String identifier, boolean local) {
        if (local) localIdentifier = identifier;
        for (AVVideoView view : views) {
            if (identifier.equals(view.getIdentifier())) return;
        }
        if (local && localFullScreen && !views[0].getIdentifier().isEmpty()) {
            String shown = views[0].getIdentifier();
            views[0].setIdentifier(identifier);
            identifier = shown;
        }
        for (AVVideoView view : views) {
            if (view.getIdentifier().isEmpty()) {
                view.setIdentifier(identifier);
                return;
            }
        }
    }

    /** Takes a user's video off its view. */
    public void closeUserView(String identifier) {
        for (AVVideoView view : views) {
            if (identifier.equals(view.getIdentifier())) view.setIdentifier("");
        }
    }

    /** Takes every remote user off the views, and the local user too when includeLocal. */
    public void clearUserView(boolean includeLocal) {
        for (AVVideoView view : views) {
            if (includeLocal || !view.getIdentifier().equals(localIdentifier)) view.setIdentifier("");
        }
    }

    public void onResume() {
        resumed = true;
    }

    /** Releases the views: nobody is shown and the sub-view listener is dropped. */
    public void onDestory() {
        clearUserView(true);
        subCreatedListener = null;
        resumed = false;
    }
}
