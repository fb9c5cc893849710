package unnamed;

/** Signal on the EventBus: The video call screen is closed. */
public class CallDestroyEvent {
}
