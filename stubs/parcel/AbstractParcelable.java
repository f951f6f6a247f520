// Stand-in for com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
// (play-services-basement): a Parcelable whose describeContents is 0.
package parcel;

import android.os.Parcelable;

public abstract class AbstractParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
