/*
 * Single-method callback that takes a status string, so a lambda can implement it.
 */
package unnamed;

public interface StatusCallback {
    void invoke(String status);
}
