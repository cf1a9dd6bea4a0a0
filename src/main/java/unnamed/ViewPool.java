package unnamed;

import java.util.HashMap;

/** Recycled views shared between lists, kept per view type. */
public final class ViewPool {
    private final HashMap<Integer, ScrapData> scrap = new HashMap<>();

    public ScrapData scrapDataFor(int viewType) {
        return scrap.computeIfAbsent(viewType, t -> new ScrapData());
    }
}
