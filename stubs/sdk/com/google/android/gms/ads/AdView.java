// Stand-in for the Google Mobile Ads SDK (not served; no ad network here), written from AdmobMoney's calls:
// the banner view.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
