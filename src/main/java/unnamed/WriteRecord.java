package unnamed;

/**
 * One user write: an overwrite (a node) or a merge (a CompoundWrite) at path. Hidden writes
 * (visible false) count only when a caller asks for them.
 */
public final class WriteRecord {
    public final long writeId;
    public final Path path;
    public final boolean visible;
    private final Node overwrite;
    private final CompoundWrite merge;

    public WriteRecord(long writeId, Path path, Node overwrite, CompoundWrite merge, boolean visible) {
        this.writeId = writeId;
        this.path = path;
        this.overwrite = overwrite;
        this.merge = merge;
        this.visible = visible;
    }

    public boolean isOverwrite() {
        return overwrite != null;
    }

    public Node getOverwrite() {
        return overwrite;
    }

    public CompoundWrite getMerge() {
        return merge;
    }
}
