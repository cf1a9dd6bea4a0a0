package unnamed;

/** Random sources; platform is the one random draws go through. */
public final class RandomProvider {
    public static final RandomProviderDefault DEFAULT = new RandomProviderDefault();
    public static final RandomProviderDefault platform = DEFAULT;
}
