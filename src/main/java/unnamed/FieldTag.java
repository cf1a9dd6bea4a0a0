package unnamed;

public interface FieldTag {
}
