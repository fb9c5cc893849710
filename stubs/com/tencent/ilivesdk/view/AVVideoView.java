// Stand-in for Tencent iLive SDK (AVVideoView): a plain view showing one user's video; keeps what is set on it.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AVVideoView extends View {
    private String identifier = "";
    private int posLeft;
    private boolean mirror;
    private boolean dragable;
    private GestureDetector gestureDetector;

    public AVVideoView(Context context) {
        super(context);
    }

    /** The user whose video this view shows ("" when free). */
    public String getIdentifier() {
        return identifier;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPosLeft(int left) {
        posLeft = left;
    }

    /** Places the view at the position set. */
    public void autoLayout() {
        setX(posLeft);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragable && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getHistorySize() > 0) {
            setX(getX() + event.getX() - event.getHistoricalX(0));
            setY(getY() + event.getY() - event.getHistoricalY(0));
        }
        if (gestureDetector != null) return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
