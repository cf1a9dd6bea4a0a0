package unnamed;

public interface FieldLabel {
}
