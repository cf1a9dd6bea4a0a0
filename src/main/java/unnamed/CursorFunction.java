/*
 * Maps an Android database Cursor to a single result object.
 */
package unnamed;

import android.database.Cursor;

public interface CursorFunction {
    Object map(Cursor cursor);
}
