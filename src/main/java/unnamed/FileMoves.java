package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileMoves {
    private FileMoves() {
    }

    /** Renames source to target, replacing it; a failure keeps the reason as its cause. */
    public static void move(File source, File target) throws MoveException {
        try {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new MoveException("Unknown error renaming " + source + " to " + target, e);
        }
    }
}
