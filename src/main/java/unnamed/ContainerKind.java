package unnamed;

/** Media container families with their own codec support tables. */
public enum ContainerKind {
    general, standard, mixed, limited, auxiliary, fallback
}
