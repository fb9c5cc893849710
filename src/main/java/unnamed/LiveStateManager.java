package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A live room session kept running across room screens: when one runs, a new room screen takes
 * it over (startRoom) instead of logging in again.
 */
public class LiveStateManager {
    private static final LiveStateManager instance = new LiveStateManager();

    private boolean running = false;

    public static LiveStateManager getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    /** The room screen takes the running session: its fragment gets the room events again. */
    public void startRoom(Fragment roomFragment, Activity activity, View chatView, int roomType, String videoUrl) {
        if (roomFragment instanceof RoomStateListener) {
            LiveChatSender.getInstance().setMessageListener((RoomStateListener) roomFragment);
        }
        if (chatView != null) {
            chatView.setVisibility(View.VISIBLE);
        }
        FileLogger.writeLogToFile("LiveStateManager", "room type " + roomType + " taken over by " + activity + " playing " + videoUrl);
    }

    /** A kept session ends when the user leaves its room. */
    public boolean shouldLeaveRoom() {
        return running;
    }

    public void resetLiveState() {
        running = false;
    }

    public void clear() {
        running = false;
    }
}
