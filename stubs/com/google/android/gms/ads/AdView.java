// Stand-in for Google Mobile Ads: no network, a blank banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) { super(context); }
    public void setAdUnitId(String adUnitId) {}
    public void setAdSize(AdSize adSize) {}
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    /**
     * Always reports a load on a later loop turn, fetching nothing.
     */
    public void loadAd(AdRequest adRequest) { post(() -> adListener.onAdLoaded()); }
    public void pause() {}
    public void resume() {}
    public void destroy() {}
}
