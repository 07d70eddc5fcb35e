// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): a native express ad view.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
