package unnamed;

/** An instance an InstanceFactory built from its config and an input. */
public final class CreatedInstance {
    public final Object config;
    public final FactoryInput input;

    public CreatedInstance(Object config, FactoryInput input) {
        this.config = config;
        this.input = input;
    }
}
