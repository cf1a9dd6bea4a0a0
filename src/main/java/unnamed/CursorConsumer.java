/*
 * A callback that receives an Android database Cursor and returns nothing.
 */
package unnamed;

import android.database.Cursor;

public interface CursorConsumer {
    void accept(Cursor cursor);
}
