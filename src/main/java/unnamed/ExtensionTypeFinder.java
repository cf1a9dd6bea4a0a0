/*
 * Finds the single extension whose type matches, compared with StringChecks.equalsSafe. A second
 * match reports an error and returns null at once; no match also reports an error and returns
 * null.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class ExtensionTypeFinder {
    public static final Extension findExtension(Collection extensions, ExtensionType type) {
        Extension result = null;
        Iterator it = extensions.iterator();
        while (it.hasNext()) {
            Extension ext = (Extension) it.next();
            if (StringChecks.equalsSafe(ext.getType(), type)) {
                if (result == null) {
                    result = ext;
                } else {
                    Errors.report(type, "Multiple extensions handle the same extension type: ");
                    return null;
                }
            }
        }
        if (result != null) {
            return result;
        }
        Errors.report(type, "No extensions handle the extension type: ");
        return null;
    }
}
