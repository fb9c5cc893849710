package unnamed;

/** The user's contribution hit the room's limit: the room offers the guard page. */
public class LiveDevoteValueLimitedEvent {
}
