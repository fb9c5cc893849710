package unnamed;

/**
 * Room event the live screen reports to its room fragment: the user swiped past the last anchor
 * of the list.
 */
public interface LiveEventListener {
    void onSlideLastHost();
}
