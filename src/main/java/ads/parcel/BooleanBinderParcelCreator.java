/*
 * Decodes the two fields by id rather than by position. After validateHeader gives the end, each
 * header is read and dispatched, unknown ids are skipped, and ensureAtEnd runs when the loop
 * stops. An absent field leaves enabled false or binder null, and a repeated one keeps its last
 * value.
 */
package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads a BooleanBinderParcel back: enabled (id 1) and binder (id 2).
 */
public final class BooleanBinderParcelCreator implements Parcelable.Creator<BooleanBinderParcel> {

    @Override
    public BooleanBinderParcel createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getId(header)) {
                case 1: enabled = ParcelReader.readBoolean(parcel, header); break;
                case 2: binder = ParcelReader.readBinder(parcel, header); break;
                default: ParcelReader.skip(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new BooleanBinderParcel(enabled, binder);
    }

    @Override
    public BooleanBinderParcel[] newArray(int size) {
        // Only allocates; every slot starts null.
        return new BooleanBinderParcel[size];
    }
}
