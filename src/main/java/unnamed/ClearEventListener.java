package unnamed;

/** Told when the room's overlay views start to be swept off the screen and when they are back. */
public interface ClearEventListener {
    void onClearStarted();

    void onClearFinished();
}
