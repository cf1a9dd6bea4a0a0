/*
 * Three delivery priority levels; declaration order gives DEFAULT ordinal 0.
 */
package unnamed;

public enum DeliveryPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
