package unnamed;

import java.util.List;

/**
 * Mode 25 keeps the writes that touch path (at, above or below it), are visible or hidden ones
 * are wanted, and are not among writeIds.
 */
public final class CapturingFilter implements WriteFilter {
    private final boolean includeHidden;
    private final List writeIds;
    private final Path path;

    public CapturingFilter(boolean includeHidden, List writeIds, Path path, int mode) {
        this.includeHidden = includeHidden;
        this.writeIds = writeIds;
        this.path = path;
    }

    @Override
    public boolean accepts(WriteRecord record) {
        return (record.visible || includeHidden) && !writeIds.contains(record.writeId)
                && (record.path.includes(path) || path.includes(record.path));
    }
}
