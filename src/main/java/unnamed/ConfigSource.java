package unnamed;

/**
 * Marks an options record that is filled by reflection (renamed Expo Record).
 */
public interface ConfigSource {
}
