package unnamed;

/** Describes a class: its annotations, its properties and its function slots. */
public final class ClassDescriptor {
    public final Class type;
    public final AnnotationInfo[] annotations;
    public final PropertyDescriptor[] properties;
    public final SwitchingLambda[] functions;

    public ClassDescriptor(Class type, AnnotationInfo[] annotations, PropertyDescriptor[] properties, SwitchingLambda[] functions) {
        this.type = type;
        this.annotations = annotations;
        this.properties = properties;
        this.functions = functions;
    }
}
