package unnamed;

/** Signal on the EventBus: Asks the invite (match) screen to leave invite mode. */
public class QuitInviteCallEvent {
}
