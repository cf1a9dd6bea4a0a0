package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A set of configuration options by key. */
public final class OptionMap implements OptionSet {
    public final Map<OptionKey, Object> options = new HashMap<>();

    /** Throws IllegalArgumentException when the option is not set. */
    public Object getValue(OptionKey key) {
        if (!options.containsKey(key)) throw new IllegalArgumentException("Option does not exist: " + key.name);
        return options.get(key);
    }

    public Object getOption(OptionKey key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }
}
