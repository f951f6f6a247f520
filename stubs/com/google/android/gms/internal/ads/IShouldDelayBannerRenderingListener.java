// Stand-in for the Google Mobile Ads SDK's IShouldDelayBannerRenderingListener binder interface: a type only.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface IShouldDelayBannerRenderingListener extends IInterface {
}
