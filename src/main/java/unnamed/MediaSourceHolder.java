package unnamed;

import java.util.ArrayList;

/** One child source of a playlist: its uid, its index, and the PeriodIds currently active in it. */
public final class MediaSourceHolder {
    public final ArrayList activePeriodIds = new ArrayList();
    public final Object uid;
    public final int childIndex;

    public MediaSourceHolder(Object uid, int childIndex) {
        this.uid = uid;
        this.childIndex = childIndex;
    }
}
