package unnamed;

/** What an InstanceFactory is given to build an instance. */
public final class FactoryInput {
}
