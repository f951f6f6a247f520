// Stand-in for an obfuscated Google Mobile Ads SDK binder interface (the ad-view delegate): a type only.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface nw extends IInterface {
}
