package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Turns a measured size into the props handed to JS. */
public final class MeasureUtils {
    public static Map<String, Object> buildProps(Measurable m) {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("width", (double) m.width);
        props.put("height", (double) m.height);
        return props;
    }
}
