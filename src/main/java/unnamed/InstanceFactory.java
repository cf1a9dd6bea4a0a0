package unnamed;

/** Builds instances from its config; callers cache the result. */
public class InstanceFactory {
    public Object config;

    public InstanceFactory(Object config) {
        this.config = config;
    }

    public Object create(FactoryInput input) {
        return new CreatedInstance(config, input);
    }
}
