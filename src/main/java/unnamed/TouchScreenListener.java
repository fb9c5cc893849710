package unnamed;

import android.view.MotionEvent;

/** A tap on the room's blank area. */
public interface TouchScreenListener {
    void onClick(MotionEvent ev);
}
