package unnamed;

/** Told of a gift animation's progress: what 1 means it has ended. */
public interface AnimationListener {
    void onAnimationEvent(int what, Object message);
}
