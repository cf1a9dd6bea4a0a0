package unnamed;

/**
 * A D-pad down: its downTime and the id focused at the press (null for NO_ID).
 */
public final class PendingKey {
    public final long downTime;
    public final Integer originTag;

    public PendingKey(long downTime, Integer originTag) {
        this.downTime = downTime;
        this.originTag = originTag;
    }
}
