/*
 * Defines the callbacks a custom tabs service calls on its client, plus a binder stub that turns
 * each incoming transaction back into one of those calls. A remote sender writes an interface
 * token and then the arguments in a fixed order. onTransact checks the token and reads the
 * arguments in that same order. It then calls the matching abstract method on the subclass and
 * writes an empty exception header into the reply. Subclasses supply the six callback methods, and
 * the stub does only the unmarshalling.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;

/**
 * Binder interface for the callbacks a custom tabs service sends to the client.
 */
public interface CustomTabsCallback extends IInterface {

    /**
     * The stub delivers this from the navigation-event transaction; extras is null when the sender
     * wrote a zero presence marker instead of a Bundle.
     */
    void onNavigationEvent(int navigationEvent, Bundle extras);

    void onPostMessage(String url, Bundle extras);

    /**
     * originAsUri and extras can each arrive as null, since each is guarded by its own presence
     * marker; result travels on the wire as an int, where nonzero means true.
     */
    void onRelationshipValidationResult(int relation, Uri originAsUri, boolean result,
                                        Bundle extras);

    void onMessageChannelReady(Bundle extras);

    void onExtraCallback(String callbackName, Bundle args);

    /**
     * Unlike the other callbacks, its return value is sent back in the reply: a 1 marker followed
     * by the Bundle, or a lone 0 marker when the result is null.
     */
    Bundle extraCallbackWithResult(String callbackName, Bundle args);

    /**
     * Receives incoming transactions and dispatches them to the callback methods.
     */
    abstract class Stub extends android.os.Binder implements CustomTabsCallback {
        /**
         * Must equal the token the sender writes first; enforceInterface rejects a transaction
         * that carries any other token, and INTERFACE_TRANSACTION replies with this value.
         */
        private static final java.lang.String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

        /**
         * Each code must match the code the sending side uses for that method; codes are matched
         * by value only, so the order they are declared in has no effect.
         */
        static final int TRANSACTION_onNavigationEvent = 2;
        static final int TRANSACTION_onPostMessage = 5;
        static final int TRANSACTION_onMessageChannelReady = 4;
        static final int TRANSACTION_onExtraCallback = 3;
        static final int TRANSACTION_onRelationshipValidationResult = 6;
        static final int TRANSACTION_extraCallbackWithResult = 7;

        /**
         * attachInterface registers this object under the descriptor, so a same-process
         * queryLocalInterface lookup returns it directly instead of a proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers an interface query with the descriptor, without reading or checking any
                // token from data.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNavigationEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.Bundle _arg1;
                    // A nonzero int means a Bundle follows in the parcel; zero means the sender
                    // passed null and nothing follows.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onNavigationEvent(_arg0, _arg1);
                    // Written after the callback returns, so the caller's readException finds no
                    // exception before any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPostMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onPostMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMessageChannelReady: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onMessageChannelReady(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExtraCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onExtraCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRelationshipValidationResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.net.Uri _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    boolean _arg2;
                    // The boolean is read as an int between the Uri and the extras marker,
                    // matching the order the sender wrote them.
                    _arg2 = (0 != data.readInt());
                    android.os.Bundle _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    this.onRelationshipValidationResult(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_extraCallbackWithResult: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    android.os.Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    android.os.Bundle _result = this.extraCallbackWithResult(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Bundle that it is being written
                        // as a return value.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes not handled above go to Binder.onTransact, which covers the standard system
            // codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
