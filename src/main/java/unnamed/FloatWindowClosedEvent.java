package unnamed;

/** Signal on the EventBus: The call's float window is closed. */
public class FloatWindowClosedEvent {
}
