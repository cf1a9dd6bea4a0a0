/*
 * Asks for a run after delayMs milliseconds; implementers choose the work.
 */
package unnamed;

public interface Scheduler {
    void schedule(long delayMs);
}
