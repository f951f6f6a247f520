/*
 * Gives the client a typed view of a custom tabs service reached through a binder. asInterface
 * wraps a binder either as the local implementation, when the service is in the same process, or
 * as a Proxy. The Proxy marshals each call into a Parcel and sends it with transact. Each proxy
 * method writes the interface token and its arguments, waits for the reply, rethrows any remote
 * exception through readException and decodes the result int as a boolean. When transact reports
 * the code as unhandled, the call goes to the static default implementation if one is set.
 */
package app.customtabs;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface to a custom tabs service.
 */
public interface ICustomTabsService extends IInterface {

    boolean warmup(long flags) throws RemoteException;

    boolean newSession(CustomTabsCallback callback) throws RemoteException;

    boolean mayLaunchUrl(CustomTabsCallback sessionId, Bundle extras) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICustomTabsService {
        private static final java.lang.String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must equal the codes the service-side
         * stub dispatches on.
         */
        static final int TRANSACTION_warmup = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_newSession = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_mayLaunchUrl = (IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Returns the local implementation behind the binder, or a proxy to the remote one.
         */
        public static ICustomTabsService asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object registered under this descriptor when the
            // binder is in this process, so local calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && iin instanceof ICustomTabsService)) {
                return ((ICustomTabsService) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Returns the shared fallback that every proxy consults after an unhandled transaction;
         * null means there is no fallback.
         */
        public static ICustomTabsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Forwards the calls to the remote service over the binder.
         */
        private static class Proxy implements ICustomTabsService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                // Both parcels come from the pool, and the finally block recycles them on every
                // path, including the early return to the default implementation.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(flags);
                    // Flags 0 make a blocking two-way call; transact returns false when the remote
                    // side did not handle the code.
                    boolean _status = remote.transact(Stub.TRANSACTION_warmup, _data, _reply, 0);
                    if ((!_status && ICustomTabsService.Stub.getDefaultImpl() != null)) {
                        return ICustomTabsService.Stub.getDefaultImpl().warmup(flags);
                    }
                    // readException must run before the result is read, because the reply starts
                    // with the exception header that the stub writes.
                    _reply.readException();
                    // The service answers with an int, where nonzero means true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The callback's binder is sent so that the service can call back into this
                    // client; a null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = remote.transact(Stub.TRANSACTION_newSession, _data, _reply, 0);
                    if ((!_status && ICustomTabsService.Stub.getDefaultImpl() != null)) {
                        return ICustomTabsService.Stub.getDefaultImpl().newSession(callback);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback sessionId, android.os.Bundle extras) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The session is identified by its callback's binder, written the same way as
                    // in newSession.
                    _data.writeStrongBinder((((sessionId != null)) ? (sessionId.asBinder()) : (null)));
                    // The extras Bundle is preceded by a presence marker: 1 followed by the
                    // Bundle, or 0 alone for null.
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_mayLaunchUrl, _data, _reply, 0);
                    if ((!_status && ICustomTabsService.Stub.getDefaultImpl() != null)) {
                        return ICustomTabsService.Stub.getDefaultImpl().mayLaunchUrl(sessionId, extras);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Static and shared by all proxies; while it is null, an unhandled transaction falls
             * through to reading the reply.
             */
            public static ICustomTabsService sDefaultImpl;
        }
    }
}
