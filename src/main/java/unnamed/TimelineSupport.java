package unnamed;

public final class TimelineSupport {
    public static int marker;
}
