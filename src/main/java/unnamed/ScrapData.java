package unnamed;

import java.util.ArrayList;

/** Recycled views of one view type, up to maxSize. */
public final class ScrapData {
    public int maxSize = 5;
    public final ArrayList<Object> heap = new ArrayList<>();
}
