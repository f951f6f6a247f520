/*
 * Carries an ad error code and message across Android parcels. A throwable is mapped to error
 * details to get its code, and the message is taken from the throwable itself unless that is
 * empty. The pair can become an AdErrorInfo.
 */
package ads.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.ErrorDetailsMapper;
import com.google.android.gms.internal.ads.Strings;

import client.ErrorDetails;
import parcel.AbstractParcelable;
import parcel.ParcelWriter;

public final class AdErrorParcel extends AbstractParcelable {
    public static final Parcelable.Creator<AdErrorParcel> CREATOR = new ErrorParcelCreator();

    public final int code;
    public final String message;

    AdErrorParcel(
            String message, // ID 1: message
            int code         // ID 2: code
    ) {
        // A null message is stored as an empty string, so readers of message never see null.
        this.message = (message == null) ? "" : message;
        this.code = code;
    }

    public static AdErrorParcel fromThrowable(Throwable throwable) {
        ErrorDetails errorDetails = ErrorDetailsMapper.fromThrowable(throwable);
        // A throwable with a null or empty message uses the mapper's message. Otherwise the
        // throwable's own message wins. The code always comes from the mapper.
        String message = Strings.isNullOrEmpty(throwable.getMessage()) ? errorDetails.message : throwable.getMessage();
        return new AdErrorParcel(message, errorDetails.code);
    }

    public final AdErrorInfo toErrorInfo() {
        return new AdErrorInfo(this.message, this.code);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header start position returned here is needed by finishHeader to close the block.
        // Fields use IDs 1 and 2, as noted on the constructor.
        int headerStart = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeString(parcel, 1, this.message, false);
        ParcelWriter.writeInt(parcel, 2, this.code);
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}
