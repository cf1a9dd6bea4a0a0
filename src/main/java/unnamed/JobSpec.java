package unnamed;

/**
 * A unit of background work as stored: which worker runs, with what input, under which
 * constraints and retry policy. state 1 is enqueued; backoffPolicy 1 is exponential;
 * outOfQuotaPolicy 1 runs it as non-expedited work.
 */
public final class JobSpec {
    public String id;
    public String workerClassName;
    public int state;
    public String inputMergerClassName;
    public JobData input;
    public JobData output;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public JobConstraints constraints;
    public int runAttemptCount;
    public int backoffPolicy;
    public long backoffDelay;
    public long lastEnqueueTime;
    public long minimumRetention;
    public long scheduleRequestedAt;
    public boolean expedited;
    public int outOfQuotaPolicy;

    public JobSpec() {
    }

    public JobSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
        state = 1;
        input = output = JobData.EMPTY;
        constraints = JobConstraints.NONE;
        backoffPolicy = 1;
        backoffDelay = 30000L;
        scheduleRequestedAt = -1L;
        outOfQuotaPolicy = 1;
    }
}
