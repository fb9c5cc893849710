package unnamed;

/** Signal on the EventBus: The callee has answered the incoming call. */
public class AcceptEvent {
}
