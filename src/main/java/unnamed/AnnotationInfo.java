package unnamed;

/**
 * One annotation of an introspected class or field: its class and its arguments (a Map). The first
 * argument is the caller's flag word and is not kept.
 */
public final class AnnotationInfo {
    public final Object annotationClass;
    public final Object values;

    public AnnotationInfo(int kind, Object annotationClass, Object values) {
        this.annotationClass = annotationClass;
        this.values = values;
    }
}
