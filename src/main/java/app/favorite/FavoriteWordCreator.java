/*
 * Reads a FavoriteWord field by field until the end position that validateHeader reports: id 1 is
 * the word, id 2 the index, and any other id is skipped. Missing fields leave the word null and
 * the index 0, and ensureAtEnd runs before the object is built.
 */
package app.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads a FavoriteWord back: word (id 1) and index (id 2).
 */
public final class FavoriteWordCreator implements Parcelable.Creator<FavoriteWord> {

    @Override
    public FavoriteWord createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String word = null;
        int index = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getId(header)) {
                case 1: word = ParcelReader.readString(parcel, header); break;
                case 2: index = ParcelReader.readInt(parcel, header); break;
                default: ParcelReader.skip(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new FavoriteWord(word, index);
    }

    @Override
    public FavoriteWord[] newArray(int size) {
        return new FavoriteWord[size];
    }
}
