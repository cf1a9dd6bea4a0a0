package unnamed;

/** Base type of the value holders. */
public abstract class BaseValue {
}
