package unnamed;

/** A query target (target) and the id its references are kept under. */
public final class TargetData {
    public final int targetId;
    public final Object target;

    public TargetData(int targetId, Object target) {
        this.targetId = targetId;
        this.target = target;
    }
}
