// Stand-in for the Google Mobile Ads SDK's app-event listener binder interface
// (com.google.android.gms.ads.internal.client.IAppEventListener), of which only asBinder is used.
package remote;

import android.os.IInterface;

/**
 * Declares no methods, unlike IAppEventListener, which has onAppEvent.
 */
public interface RemoteCallback extends IInterface {
}
