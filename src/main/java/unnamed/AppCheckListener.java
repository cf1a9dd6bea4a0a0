package unnamed;

/** Hears of new App Check tokens. */
public interface AppCheckListener {
}
