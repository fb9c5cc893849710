package unnamed;

/** Events of the user's info settings. */
public class SetInfoEvent {

    /** The settings flow finished (the live room is left if its state asks for it). */
    public static class FinishEvent {
    }
}
