package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's vector icons as SVG path data on a 24-unit grid; LazyProvider kind 1 turns them into Paths. */
public final class PathDataTable {
    public static final Map<String, String> entries = new LinkedHashMap<>();

    static {
        entries.put("play", "M8 5v14l11-7z");
        entries.put("pause", "M6 5h4v14H6zM14 5h4v14h-4z");
        entries.put("close", "M6 6L18 18M18 6L6 18");
        entries.put("check", "M5 12l5 5L20 7");
        entries.put("dot", "M12 4a8 8 0 1 1 0 16a8 8 0 1 1 0-16z");
    }
}
