package unnamed;

/** Manages the camera fixes back-ported to older devices (made by LazyProvider kind 3). */
public final class BackportedFix {
}
