package unnamed;

import android.os.Parcel;

/**
 * Writes the SafeParcel layout: each field is an int header (size << 16 | id), or id | 0xFFFF0000
 * followed by the size as an int, and then its data.
 */
public final class SafeParcelWriter {
    /** Opens a field whose size is filled in later; returns where its data starts. */
    public static int beginObjectHeader(Parcel dest, int id) {
        dest.writeInt(id | 0xFFFF0000);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    public static void finishObjectHeader(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    public static void writeHeader(Parcel dest, int id, int size) {
        if (size >= 0xFFFF) {
            dest.writeInt(id | 0xFFFF0000);
            dest.writeInt(size);
        } else {
            dest.writeInt(size << 16 | id);
        }
    }

    /** A null value writes nothing; readers keep their default. */
    public static void writeString(Parcel dest, int id, String value) {
        if (value == null) return;
        int start = beginObjectHeader(dest, id);
        dest.writeString(value);
        finishObjectHeader(dest, start);
    }

    /** The size of the field whose header was just read. */
    public static int readSize(Parcel source, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : source.readInt();
    }
}
