package unnamed;

import java.lang.reflect.Field;

/** A record field with its annotations; set writes it on an instance. */
public final class FieldInfo {
    public final String name;
    public final AnnotationInfo[] annotations;
    public final Object type;
    private final Field field;

    public FieldInfo(Field field, AnnotationInfo[] annotations) {
        this.field = field;
        this.name = field.getName();
        this.type = field.getGenericType();
        this.annotations = annotations;
        field.setAccessible(true);
    }

    public void set(Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
