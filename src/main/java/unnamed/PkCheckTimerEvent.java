package unnamed;

/**
 * Posted when an anchor's PK invite has gone out: the room starts waiting for the answer.
 */
public class PkCheckTimerEvent {
}
