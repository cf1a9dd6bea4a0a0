package unnamed;

import java.io.File;

/** A disk cache folder: each resource id has one content file in root. */
public final class FileStore {
    public final StoreHelper logger = new StoreHelper();
    public final StoreHelper timeSource = new StoreHelper();
    private final File root;

    public FileStore(File root) {
        this.root = root;
    }

    public File fileFor(String id) {
        return new File(root, id + ".cnt");
    }
}
