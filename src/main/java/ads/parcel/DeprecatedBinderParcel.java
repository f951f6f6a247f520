/*
 * Holds a flag, an optional callback and an optional listener binder for transfer across a Parcel.
 * The callback binder is turned into a RemoteCallback once, at construction, and turned back into
 * a binder with asBinder when written. The listener binder is kept raw and wrapped only when its
 * getter is called. writeToParcel writes one header block with the flag as field 1, the callback
 * binder as field 2 and the listener binder as field 3.
 */
package ads.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.IShouldDelayBannerRenderingListener;
import com.google.android.gms.internal.ads.ShouldDelayBannerRenderingListenerStub;

import parcel.AbstractParcelable;
import parcel.ParcelWriter;
import remote.RemoteCallback;
import remote.RemoteCallbackStub;

@Deprecated
public final class DeprecatedBinderParcel extends AbstractParcelable {
    public static final Parcelable.Creator<DeprecatedBinderParcel> CREATOR = new DeprecatedBinderParcelCreator();

    private final RemoteCallback callback;
    private final boolean enabled;
    private final IBinder binder;

    DeprecatedBinderParcel(boolean enabled, IBinder callbackBinder, IBinder binder) {
        this.enabled = enabled;
        // Converted once here, so getCallback returns the same object each time; a null binder
        // leaves the callback null.
        this.callback = callbackBinder != null ? RemoteCallbackStub.asInterface(callbackBinder) : null;
        this.binder = binder;
    }

    public final RemoteCallback getCallback() {
        return this.callback;
    }

    /**
     * Returns null when no binder was given; otherwise wraps the raw binder anew on each call.
     */
    public final IShouldDelayBannerRenderingListener getShouldDelayBannerRenderingListener() {
        IBinder binder = this.binder;
        if (binder == null) {
            return null;
        }
        return ShouldDelayBannerRenderingListenerStub.asInterface(binder);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int dataPosition = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, this.enabled);
        RemoteCallback callback = this.callback;
        // A missing callback is written as a null binder instead of calling asBinder on null,
        // which keeps field 2 in its place before field 3.
        ParcelWriter.writeBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
        ParcelWriter.writeBinder(parcel, 3, this.binder, false);
        ParcelWriter.finishHeader(parcel, dataPosition);
    }
}
