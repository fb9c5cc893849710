package unnamed;

/**
 * The app went to the background (true) or came back (false).
 */
public class LiveBackgroundEvent {
    public boolean background;

    public LiveBackgroundEvent(boolean background) {
        this.background = background;
    }
}
