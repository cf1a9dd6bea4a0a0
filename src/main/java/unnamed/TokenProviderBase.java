package unnamed;

/** Base of the token providers. */
public abstract class TokenProviderBase {
}
