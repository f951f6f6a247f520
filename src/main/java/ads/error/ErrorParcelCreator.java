/*
 * Reads fields in whatever order the parcel holds them. validateHeader gives the end position,
 * each field header is dispatched by its id until then, and ensureAtEnd checks the stop. Absent
 * fields keep a null message and code 0.
 */
package ads.error;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads an AdErrorParcel back: message (id 1) and code (id 2).
 */
public final class ErrorParcelCreator implements Parcelable.Creator<AdErrorParcel> {

    @Override
    public AdErrorParcel createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String message = null;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getId(header)) {
                case 1: message = ParcelReader.readString(parcel, header); break;
                case 2: code = ParcelReader.readInt(parcel, header); break;
                // Ids other than 1 and 2 are skipped rather than rejected, so a parcel carrying
                // extra fields still reads.
                default: ParcelReader.skip(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new AdErrorParcel(message, code);
    }

    @Override
    public AdErrorParcel[] newArray(int size) {
        return new AdErrorParcel[size];
    }
}
