package unnamed;

/** Signal on the EventBus: A call of an invite session ended. */
public class CallEndEvent {
}
