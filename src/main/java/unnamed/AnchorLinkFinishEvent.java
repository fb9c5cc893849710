package unnamed;

/**
 * Posted when a PK invite got its answer or the PK ended: the anchor list stops waiting.
 */
public class AnchorLinkFinishEvent {
}
