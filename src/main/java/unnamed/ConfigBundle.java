package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;

public final class ConfigBundle extends MapSource {
    public final TransitionOptions source;
    public final LinkedHashMap byName;
    public final LinkedHashMap byId;
    public final StringArrayHolder tags;
    public final LinkedHashMap extras;
    public final LinkedHashMap extraIndex;

    public ConfigBundle(TransitionOptions source, LinkedHashMap byName, LinkedHashMap byId,
                        StringArrayHolder tags, LinkedHashMap extras, LinkedHashMap extraIndex) {
        super(source);
        this.source = source;
        this.byName = byName;
        this.byId = byId;
        this.tags = tags;
        this.extras = extras;
        this.extraIndex = extraIndex;
    }

    public final ValueIterable valueIterator() {
        return new ValueIterable(byName.values().iterator(), byId.values().iterator());
    }

    /**
     * Returns this bundle when other is null. Otherwise each map pair is combined with
     * MapMerger.mergeMaps into a new bundle whose source is a DispatchingLambda over both bundles.
     */
    public final ConfigBundle merge(ConfigBundle other) {
        if (other == null) return this;
        DispatchingLambda src = new DispatchingLambda(25, this, other);
        LinkedHashMap byName2 = MapMerger.mergeMaps(byName, other.byName);
        LinkedHashMap byId2 = MapMerger.mergeMaps(byId, other.byId);
        // Tags are only kept when this bundle has them; they are concatenated when both have them.
        StringArrayHolder tags2 = tags;
        if (tags != null) {
            StringArrayHolder otherTags = other.tags;
            if (otherTags != null) {
                String[] first = (String[]) tags.values;
                String[] second = (String[]) otherTags.values;
                // This bundle's tags come first, then other's: ["a", "b"] joined with ["c"] gives
                // ["a", "b", "c"]. A missing tags holder on other keeps this bundle's tags unchanged.
                String[] joined = Arrays.copyOf(first, first.length + second.length);
                System.arraycopy(second, 0, joined, first.length, second.length);
                tags2 = new StringArrayHolder(joined);
            }
        }
        LinkedHashMap extras2 = MapMerger.mergeMaps(extras, other.extras);
        LinkedHashMap extraIndex2 = MapMerger.mergeMaps(extraIndex, other.extraIndex);
        return new ConfigBundle(src, byName2, byId2, tags2, extras2, extraIndex2);
    }
}
