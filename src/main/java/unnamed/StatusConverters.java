package unnamed;

public final class StatusConverters {
    /** Hands the Status on as it is. */
    public static final StatusConverter DEFAULT = status -> status;
}
