package unnamed;

/** Manages the camera fixes back-ported to older devices (made by BackportedFixQuirk.a). */
public final class BackportedFix {
}
