/*
 * Identifies a period by its uid together with a window sequence number. Both fields take part in
 * equality and hashing, and a null uid is handled, so it works as a map key. withPeriodUid swaps
 * the uid and keeps the sequence.
 */
package unnamed;

import java.util.Objects;

public final class PeriodId {
    public final Object periodUid;
    public final long windowSequence;

    public PeriodId(Object periodUid, long windowSequence) {
        this.periodUid = periodUid;
        this.windowSequence = windowSequence;
    }

    public PeriodId withPeriodUid(Object newUid) {
        return new PeriodId(newUid, windowSequence);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PeriodId && windowSequence == ((PeriodId) other).windowSequence && Objects.equals(periodUid, ((PeriodId) other).periodUid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, windowSequence);
    }
}
