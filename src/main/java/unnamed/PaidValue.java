package unnamed;

/** The revenue an ad impression earned. */
public final class PaidValue {
}
