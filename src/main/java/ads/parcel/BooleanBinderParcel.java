/*
 * Holds a flag and an optional binder that travel across a Parcel, with the listener wrapping of
 * the binder done on each getter call rather than stored. writeToParcel puts both values inside
 * one header block: the flag as field 1 and the raw binder as field 2. Instances are rebuilt from
 * a Parcel through the static CREATOR.
 */
package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.IShouldDelayBannerRenderingListener;
import com.google.android.gms.internal.ads.ShouldDelayBannerRenderingListenerStub;

import parcel.AbstractParcelable;
import parcel.ParcelWriter;

public final class BooleanBinderParcel extends AbstractParcelable {
    public static final Parcelable.Creator<BooleanBinderParcel> CREATOR = new BooleanBinderParcelCreator();

    private final boolean enabled;
    private final IBinder binder;

    BooleanBinderParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A null binder yields null, so callers must check the result; otherwise a fresh interface
     * wrapper is made per call.
     */
    public final IShouldDelayBannerRenderingListener getShouldDelayBannerRenderingListener() {
        IBinder binder = this.binder;
        if (binder == null) {
            return null;
        }
        return ShouldDelayBannerRenderingListenerStub.asInterface(binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Both fields are written between beginHeader and finishHeader, and finishHeader is handed
        // the position that beginHeader returned.
        int dataPosition = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, isEnabled());
        ParcelWriter.writeBinder(parcel, 2, this.binder, false);
        ParcelWriter.finishHeader(parcel, dataPosition);
    }
}
