/*
 * A cursor factory that binds a fixed argument array into each query before building the
 * SQLiteCursor.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/** Binds the arguments by position (1-based) before the query runs. */
public final class BindingCursorFactory implements SQLiteDatabase.CursorFactory {
    private final Object[] args;

    public BindingCursorFactory(Object[] args) {
        this.args = args;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        // Argument i goes to SQLite parameter i + 1 because parameters are 1-based; args {"a", 5}
        // bind "a" at 1 and 5L at 2.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                query.bindNull(index);
            } else if (arg instanceof String) {
                query.bindString(index, (String) arg);
            } else if (arg instanceof Integer || arg instanceof Long) {
                query.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Double) {
                query.bindDouble(index, (Double) arg);
            } else if (arg instanceof byte[]) {
                query.bindBlob(index, (byte[]) arg);
            } else {
                // An unsupported type fails before any cursor is created.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index);
            }
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
