package unnamed;

import android.graphics.Color;

import java.util.HashMap;

public final class SubtitleStyles {
    /**
     * Reads the JS subtitleStyle map; null when there is none. Missing or non-numeric values take
     * the defaults, so fontSize and margin are never NaN.
     */
    public static SubtitleStyle parse(HashMap<String, Object> values) {
        if (values == null) {
            return null;
        }
        SubtitleStyle style = new SubtitleStyle();
        style.fontSize = number(values.get("fontSize"), 18.0);
        style.margin = number(values.get("margin"), 0.0);
        style.bold = Boolean.TRUE.equals(values.get("bold"));
        Object color = values.get("color");
        style.color = (color instanceof String ? Color.parseColor((String) color) : (int) number(color, 0xFFFFFF)) & 0xFFFFFF;
        style.backgroundOpacity = MathClamp.clamp((int) number(values.get("backgroundOpacity"), 0.0), 0, 255);
        return style;
    }

    private static double number(Object value, double fallback) {
        return value instanceof Number && !Double.isNaN(((Number) value).doubleValue()) ? ((Number) value).doubleValue() : fallback;
    }
}
