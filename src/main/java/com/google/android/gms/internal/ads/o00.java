package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class o00 extends kj implements p00 {
    public o00() {
        // Descriptor string identifying the interface this stub serves.
        super("com.google.android.gms.ads.internal.instream.client.IInstreamAd");
    }

    @Override
    protected final boolean F5(int i, Parcel parcel, Parcel parcel2, int i2) {
        IInterface result;
        if (i != 3) {
            if (i == 4) {
                h();
                parcel2.writeNoException();
                return true;
            } else if (i == 5) {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                IBinder readStrongBinder = parcel.readStrongBinder();
                s00 callback = null;
                // The callback binder may be null, and then r3 receives null. A binder in this
                // process is used as it is; a remote one is wrapped in a q00 proxy.
                if (readStrongBinder != null) {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
                    if (queryLocalInterface instanceof s00) {
                        callback = (s00) queryLocalInterface;
                    } else {
                        callback = new q00(readStrongBinder);
                    }
                }
                lj.c(parcel);
                r3(wrapper, callback);
                parcel2.writeNoException();
                return true;
            } else if (i == 6) {
                IObjectWrapper wrapper2 = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                lj.c(parcel);
                zze(wrapper2);
                parcel2.writeNoException();
                return true;
            } else if (i != 7) {
                return false;
            } else {
                result = d();
            }
        } else {
            result = b();
            parcel2.writeNoException();
            lj.f(parcel2, result);
            return true;
        }
        // Code 7 ends here. The status is written before the result, in the same order as code 3.
        parcel2.writeNoException();
        lj.f(parcel2, result);
        return true;
    }
}
