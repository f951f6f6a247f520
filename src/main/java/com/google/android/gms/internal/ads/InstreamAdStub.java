/*
 * Receives calls for the IInstreamAd binder interface and dispatches them by transaction code to
 * abstract methods. Codes 3 and 7 take no arguments and write a status followed by the returned
 * interface into the reply. Code 4 takes and returns nothing. Codes 5 and 6 read an object wrapper
 * from data before the call, and code 5 also reads a callback binder. Any other code writes
 * nothing and returns false.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class InstreamAdStub extends BinderStub implements IInstreamAd {
    public InstreamAdStub() {
        // Descriptor string identifying the interface this stub serves.
        super("com.google.android.gms.ads.internal.instream.client.IInstreamAd");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Holds the interface returned by code 7 until the shared reply-writing steps at the end;
        // code 3 writes its own reply at once.
        IInterface result;
        if (code != 3) {
            if (code == 4) {
                h();
                reply.writeNoException();
                return true;
            } else if (code == 5) {
                // Arguments are read in the order the caller wrote them: first the wrapper binder,
                // then the callback binder.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                IBinder callbackBinder = data.readStrongBinder();
                IInstreamAdCallback callback = null;
                // The callback binder may be null, and then r3 receives null. A binder in this
                // process is used as it is; a remote one is wrapped in an InstreamAdCallbackProxy.
                if (callbackBinder != null) {
                    IInterface localCallback = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
                    if (localCallback instanceof IInstreamAdCallback) {
                        callback = (IInstreamAdCallback) localCallback;
                    } else {
                        callback = new InstreamAdCallbackProxy(callbackBinder);
                    }
                }
                // Called only after every argument has been read from data, and before the
                // implementation runs.
                ParcelHelper.enforceNoDataAvail(data);
                r3(wrapper, callback);
                reply.writeNoException();
                return true;
            } else if (code == 6) {
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                zze(wrapper);
                reply.writeNoException();
                return true;
            } else if (code != 7) {
                // Unrecognised codes leave reply untouched and report false.
                return false;
            } else {
                result = d();
            }
        } else {
            result = b();
            reply.writeNoException();
            ParcelHelper.writeStrongInterface(reply, result);
            return true;
        }
        // Code 7 ends here. The status is written before the result, in the same order as code 3.
        reply.writeNoException();
        ParcelHelper.writeStrongInterface(reply, result);
        return true;
    }
}
