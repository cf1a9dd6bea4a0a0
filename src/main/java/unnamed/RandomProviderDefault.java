package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/** The default random source: the platform's per-thread generator. */
public final class RandomProviderDefault {
    public Random impl() {
        return ThreadLocalRandom.current();
    }
}
