/*
 * Two-valued enum; STANDARD and ALTERNATE carry no fields or behaviour of their own.
 */
package unnamed;

public enum TagVariant {
    STANDARD, ALTERNATE
}
