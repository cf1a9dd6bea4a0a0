/*
 * Describes one experiment flag: a key, a default value, an override value, and a value kind that
 * picks how the value is read from JSON or shared preferences. Each flag joins the shared
 * registry's flag list when built, and the two registerCore methods also add theirs to a separate
 * core list. getValue returns the override when the global resolver has overrides on, otherwise
 * the default, and both readers use it as the fallback for a missing key. Kinds 0 to 3 read
 * boolean, int, long and float, and any other kind, such as 4, reads a string.
 */
package unnamed;

import android.content.SharedPreferences;

import org.json.JSONObject;

public final class ExperimentFlag {
    public final int type;
    public final Object defaultValue;
    public final Object overrideValue;
    public final String key;
    /**
     * Left at 0, the boolean kind, when only the four-argument constructor runs.
     */
    public int valueKind;

    public ExperimentFlag(final int type, final Object defaultValue, final Object overrideValue, final String key) {
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.overrideValue = overrideValue;
        // Every other constructor chains here, so creating any flag adds it to the shared
        // registry.
        Experiments.instance.registry.flags.add(this);
    }

    public ExperimentFlag(final int type, final String key, final Object defaultValue, final Object overrideValue, final int valueKind) {
        this(type, defaultValue, overrideValue, key);
        this.valueKind = valueKind;
    }

    public ExperimentFlag(final String key, final String defaultValue, final String overrideValue) {
        this(1, defaultValue, overrideValue, key);
        this.valueKind = 4;
    }

    public static ExperimentFlag ofInt(final int defaultValue, final int overrideValue, final String key) {
        return new ExperimentFlag(1, key, Integer.valueOf(defaultValue), Integer.valueOf(overrideValue), 1);
    }

    public static ExperimentFlag ofLong(final long defaultValue, final long overrideValue, final String key) {
        return new ExperimentFlag(1, key, Long.valueOf(defaultValue), Long.valueOf(overrideValue), 2);
    }

    public static ExperimentFlag ofFloat(final String key, final float defaultValue, final float overrideValue) {
        return new ExperimentFlag(1, key, Float.valueOf(defaultValue), Float.valueOf(overrideValue), 3);
    }

    public static void registerCoreExperiment() {
        // Built with null default and override, so a missing key reads as null; the flag lands in
        // both the general and the core list.
        final ExperimentFlag experimentFlag = new ExperimentFlag(1, "gads:sdk_core_constants:experiment_id", null, null, 4);
        Experiments.instance.registry.coreFlags.add(experimentFlag);
    }

    public static void registerCoreServiceExperiment() {
        final ExperimentFlag experimentFlag = new ExperimentFlag(1, "gads:sdk_core_constants_service:experiment_id", null, null, 4);
        Experiments.instance.registry.coreServiceFlags.add(experimentFlag);
    }

    public final Object readFromJson(final JSONObject jSONObject) {
        switch (this.valueKind) {
            default:
                return jSONObject.optString(this.key, (String) this.getValue());
            case 0:
                // Kinds 0 to 3 cast getValue to a primitive, so they need a non-null value.
                return jSONObject.optBoolean(this.key, (boolean) this.getValue());
            case 1:
                return jSONObject.optInt(this.key, (int) this.getValue());
            case 2:
                return jSONObject.optLong(this.key, (long) this.getValue());
            // JSONObject has no float getter, so the fallback is widened to double and the result
            // narrowed back.
            case 3:
                return (float)jSONObject.optDouble(this.key, (double)((float)this.getValue()));
        }
    }

    public final Object readFromPreferences(final SharedPreferences sharedPreferences) {
        switch (this.valueKind) {
            default:
                return sharedPreferences.getString(this.key, (String) this.getValue());
            case 0:
                return sharedPreferences.getBoolean(this.key, (boolean) this.getValue());
            case 1:
                return sharedPreferences.getInt(this.key, (int) this.getValue());
            case 2:
                return sharedPreferences.getLong(this.key, (long) this.getValue());
            case 3:
                return sharedPreferences.getFloat(this.key, (float) this.getValue());
        }
    }

    public final Object getValue() {
        // The resolver's one switch picks override or default for every flag at once.
        if (Experiments.instance.resolver.useOverrides) {
            return this.overrideValue;
        }
        return this.defaultValue;
    }

    public final Object resolve() {
        return Experiments.instance.resolver.lookup(this);
    }
}
