/*
 * Holds one mutable Controller reference, null until something assigns it.
 */
package unnamed;

public final class ControllerHolder {
    public Controller controller;
}
