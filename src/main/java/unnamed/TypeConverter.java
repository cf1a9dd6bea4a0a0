package unnamed;

/** Converts values of one type. */
public interface TypeConverter {
}
