/*
 * Looks up the TypeConverter to use for a given TypeDescriptor.
 */
package unnamed;

public interface ConverterProvider {
    TypeConverter converterFor(TypeDescriptor type);
}
