package unnamed;

/**
 * What a job needs before it runs. Kind 0, the only kind built, starts with none: network type 1
 * (not required), no content triggers, trigger delays unset (-1).
 */
public final class JobConstraints {
    public static final JobConstraints NONE = new JobConstraints(0);
    public int requiredNetworkType = 1;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresBatteryNotLow;
    public boolean requiresStorageNotLow;
    public long triggerUpdateDelay = -1L;
    public long triggerMaxDelay = -1L;
    public TriggerSet contentTriggers = new TriggerSet();

    public JobConstraints(int kind) {
    }
}
