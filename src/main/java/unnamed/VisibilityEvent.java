package unnamed;

/**
 * A page's visibility to the user changed.
 */
public class VisibilityEvent {
}
