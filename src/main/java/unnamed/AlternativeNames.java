package unnamed;

/** Other names an element is also read under. */
public final class AlternativeNames {
    private final String[] names;

    public AlternativeNames(String... names) {
        this.names = names;
    }

    public String[] names() {
        return names;
    }
}
