package unnamed;

import com.mm.michat.liveroom.constants.LiveConstants;

/**
 * Asks the open live room to close: NORMAL (a call takes over), FORCE (the take-two broadcast
 * while a room is entered), FROCE_OFFLINE, or BACKGROUND (the broadcast with no room entered).
 * The message may be null.
 */
public class LiveCloseEvent {
    private final String message;
    private final LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE closeType;

    public LiveCloseEvent(String message, LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE closeType) {
        this.message = message;
        this.closeType = closeType;
    }

    public String getMessage() {
        return message;
    }

    public LiveConstants.ENUM_LIVE_TAKE_TWO_CLOSE_TYPE getCloseType() {
        return closeType;
    }
}
