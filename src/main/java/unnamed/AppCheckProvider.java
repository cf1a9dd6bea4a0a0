package unnamed;

/** The App Check token source, once the App Check component is there. */
public interface AppCheckProvider {
}
