/*
 * Something that takes listeners through its single subscribe method.
 */
package unnamed;

public interface Notifier {
    void subscribe(Object listener);
}
