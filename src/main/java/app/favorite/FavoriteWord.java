/*
 * Holds a word with an integer index and writes both to a Parcel as tagged fields, the word under
 * id 1 and the index under id 2, framed by a ParcelWriter header.
 */
package app.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcel.AbstractParcelable;

public final class FavoriteWord extends AbstractParcelable {
    public static final Parcelable.Creator<FavoriteWord> CREATOR = new FavoriteWordCreator();

    private final String word;
    private final int index;

    public FavoriteWord(final String word, final int index) {
        this.word = word;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getWord() {
        return this.word;
    }

    @Override
    public final void writeToParcel(Parcel out, final int flags) {
        // The start position returned here must be passed to finishHeader after the last field is
        // written.
        int headerStart = ParcelWriter.beginHeader(out);
        ParcelWriter.writeString(out, 1, this.word, false);
        ParcelWriter.writeInt(out, 2, this.index);
        ParcelWriter.finishHeader(out, headerStart);
    }
}
