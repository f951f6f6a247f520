/*
 * Checks the Custom Tabs binder plumbing within one process. A hand-written Binder plays the
 * browser's service, and the generated proxy marshals calls to it. The browser side then calls
 * back into a local CustomTabsCallback.Stub by raw transaction codes. Both directions are checked
 * by recording what each side receives.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.reset;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsTest {
    /**
     * These interface tokens are written by the sender and enforced by the receiver, so both sides
     * must use the same string.
     */
    private static final String CALLBACK = "android.support.customtabs.ICustomTabsCallback";
    private static final String SERVICE = "android.support.customtabs.ICustomTabsService";

    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        reset();
    }

    private final CustomTabsCallback.Stub callback = new CustomTabsCallback.Stub() {
        public void onNavigationEvent(int event, Bundle extras) { received.add("navigation " + event); }
        public void onPostMessage(String message, Bundle extras) { received.add("postMessage " + message); }
        public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) { }
        public void onMessageChannelReady(Bundle extras) { }
        public void onExtraCallback(String name, Bundle args) { received.add("extraCallback " + name); }
        public Bundle extraCallbackWithResult(String name, Bundle args) { return null; }
    };

    /** Sends a (String, Bundle) callback the way a browser does, with the androidx.browser numbering. */
    private static void sendToCallback(IBinder binder, int code, String text) throws RemoteException {
        Parcel data = Parcel.obtain();
        // The layout follows the AIDL convention: the token, then the String, then 1 to flag that
        // a non-null Bundle follows.
        data.writeInterfaceToken(CALLBACK);
        data.writeString(text);
        data.writeInt(1);
        new Bundle().writeToParcel(data, 0);
        // The reply parcel is never read, and flags 0 makes the call two-way.
        binder.transact(code, data, Parcel.obtain(), 0);
    }

    @Test
    public void callsThroughTheProxyReachTheSameMethodOnTheOtherSide() throws RemoteException {
        // the browser side: answers warmup and newSession, and calls the new session's callback back
        List<String> browser = new ArrayList<>();
        Binder browserBinder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface(SERVICE);
                // Going by the assertions, FIRST_CALL_TRANSACTION + 1 carries warmup's long and +
                // 2 carries newSession's callback binder.
                if (code == FIRST_CALL_TRANSACTION + 1) {
                    browser.add("warmup " + data.readLong());
                } else if (code == FIRST_CALL_TRANSACTION + 2) {
                    // This binder is the local callback stub, so the transactions below run
                    // synchronously, before newSession returns.
                    IBinder session = data.readStrongBinder();
                    browser.add("newSession");
                    // Code 3 reaches onExtraCallback and code 5 reaches onPostMessage, as the
                    // expected list shows.
                    sendToCallback(session, 3, "onWarm");
                    sendToCallback(session, 5, "hello");
                } else {
                    return false;
                }
                // The proxy reads an exception header, then an int that becomes the true result.
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };

        // browserBinder has no attached local interface, so asInterface wraps it in the proxy and
        // each call goes through transact.
        ICustomTabsService service = ICustomTabsService.Stub.asInterface(browserBinder);
        assertTrue(service.warmup(42L));
        assertTrue(service.newSession(callback));

        assertEquals(List.of("warmup 42", "newSession"), browser);
        assertEquals(List.of("extraCallback onWarm", "postMessage hello"), received);
    }
}
