package unnamed;

/** Per-configuration options a DoH client applies to its queries. */
public final class QueryOptions {
}
