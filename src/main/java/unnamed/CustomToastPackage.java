package unnamed;

/** A package of the host's list; it adds no native module of its own here. */
public final class CustomToastPackage implements AppPackage {
}
