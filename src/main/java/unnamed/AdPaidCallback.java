/*
 * Receives the PaidValue of a paid ad event through onPaidEvent.
 */
package unnamed;

public interface AdPaidCallback {
    void onPaidEvent(PaidValue value);
}
