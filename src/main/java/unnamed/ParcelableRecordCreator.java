/*
 * Rebuilds a ParcelableRecord from a parcel written as one tagged object: an outer header and
 * size, then fields that each carry their own header and size. Each field is read by its id into a
 * local that starts at null, 0 or false, and the record is built once the outer block has been
 * consumed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ParcelableRecord from the SafeParcel layout; unknown field ids are skipped. */
public final class ParcelableRecordCreator implements Parcelable.Creator<ParcelableRecord> {
    public ParcelableRecordCreator(int kind) {
    }

    @Override
    public ParcelableRecord createFromParcel(Parcel source) {
        int header = source.readInt();
        // The low 16 bits of the first int must hold the object-header marker; anything else means
        // the parcel is not positioned at such an object.
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // end is the absolute position just past the object, so reading can stop there no matter
        // how much each field consumed.
        int end = SafeParcelWriter.readSize(source, header) + source.dataPosition();
        String packageName = null, accountId = null, token = null, scope = null;
        int priority = 0;
        boolean enabled = false, verified = false;
        while (source.dataPosition() < end) {
            header = source.readInt();
            int size = SafeParcelWriter.readSize(source, header);
            int next = source.dataPosition() + size;
            switch (header & 0xFFFF) {
                case 1: packageName = source.readString(); break;
                case 2: accountId = source.readString(); break;
                case 3: token = source.readString(); break;
                case 4: enabled = source.readInt() != 0; break;
                case 5: priority = source.readInt(); break;
                case 6: scope = source.readString(); break;
                case 7: verified = source.readInt() != 0; break;
                default: break;
            }
            // Seeking to next after every field keeps the stream aligned even when a case reads
            // less than the declared size or the id is skipped.
            source.setDataPosition(next);
        }
        // Leaves the parcel just past this object for whatever is read next.
        source.setDataPosition(end);
        return new ParcelableRecord(packageName, accountId, token, enabled, priority, scope, verified);
    }

    @Override
    public ParcelableRecord[] newArray(int size) {
        return new ParcelableRecord[size];
    }
}
