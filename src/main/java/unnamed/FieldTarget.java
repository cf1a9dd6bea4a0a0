package unnamed;

public interface FieldTarget {
}
