/*
 * Reads three fields by id into locals and builds the parcel once the end position from
 * validateHeader is reached. Both binders come from the same reader, so only the id tells the
 * callback binder (2) from the binder (3), and swapped ids swap them. Missing fields stay false or
 * null, repeated ones keep the last value, and other ids are skipped.
 */
package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads a DeprecatedBinderParcel back: enabled (id 1), callback binder (id 2) and binder (id 3).
 */
@Deprecated
public final class DeprecatedBinderParcelCreator implements Parcelable.Creator<DeprecatedBinderParcel> {

    @Override
    public DeprecatedBinderParcel createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        boolean enabled = false;
        IBinder callbackBinder = null;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getId(header)) {
                case 1: enabled = ParcelReader.readBoolean(parcel, header); break;
                case 2: callbackBinder = ParcelReader.readBinder(parcel, header); break;
                case 3: binder = ParcelReader.readBinder(parcel, header); break;
                default: ParcelReader.skip(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new DeprecatedBinderParcel(enabled, callbackBinder, binder);
    }

    @Override
    public DeprecatedBinderParcel[] newArray(int size) {
        return new DeprecatedBinderParcel[size];
    }
}
