// Stand-in for the Google Mobile Ads SDK, with no ad network behind it: an interstitial that
// loads at once and, with nothing to display, is opened and closed again when shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context)
    {
        this.context = context;
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
        listener.onAdLoaded();
    }

    // Loading ends at once, so no ad is ever still loading.
    public boolean isLoading()
    {
        return false;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (loaded)
        {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
