/*
 * Single-method callback that receives a text string, so a lambda can implement it.
 */
package unnamed;

public interface TextReceiver {
    void receive(String text);
}
