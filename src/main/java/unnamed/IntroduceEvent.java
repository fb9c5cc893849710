package unnamed;

/** The room's introduce id is known (switched false), or the live mode switched and the room must be left (switched true). */
public class IntroduceEvent {
    public final String introduceId;
    public final boolean switched;

    public IntroduceEvent(String introduceId, boolean switched) {
        this.introduceId = introduceId;
        this.switched = switched;
    }
}
