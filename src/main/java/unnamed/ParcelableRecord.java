/*
 * Immutable record of package, account, token, scope, priority and two flags that writes itself to
 * a Parcel in the SafeParcel layout, one numbered field per value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelableRecordCreator(11);

    public final String packageName;
    public final String accountId;
    public final String token;
    public final String scope;

    public final int priority;
    public final boolean enabled;
    public final boolean verified;

    public ParcelableRecord(String packageName, String accountId, String token, boolean enabled, int priority, String scope, boolean verified) {
        this.packageName = packageName;
        this.accountId = accountId;
        this.token = token;
        this.scope = scope;
        this.priority = priority;
        this.enabled = enabled;
        this.verified = verified;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The header is opened before the fields and finished after them, which fills in the total
        // size.
        final int dataPosition = SafeParcelWriter.beginObjectHeader(dest, 20293);
        SafeParcelWriter.writeString(dest, 1, this.packageName);
        SafeParcelWriter.writeString(dest, 2, this.accountId);
        SafeParcelWriter.writeString(dest, 3, this.token);
        // Int and boolean fields get a header with their id and size 4, then the int, with
        // booleans as 1 or 0; ids 4 and 5 hold enabled then priority, unlike the constructor's
        // order.
        SafeParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(this.enabled ? 1 : 0);
        SafeParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(this.priority);
        SafeParcelWriter.writeString(dest, 6, this.scope);
        SafeParcelWriter.writeHeader(dest, 7, 4);
        dest.writeInt(this.verified ? 1 : 0);
        SafeParcelWriter.finishObjectHeader(dest, dataPosition);
    }
}
