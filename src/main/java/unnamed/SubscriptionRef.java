package unnamed;

/** Refers back to the scheduler-owned work it subscribes to. */
public final class SubscriptionRef {
    public final SchedulerOwned owner;

    public SubscriptionRef(SchedulerOwned owner) {
        this.owner = owner;
    }
}
