// Stand-in for the Google Mobile Ads SDK, with no ad network behind it: a banner view that
// loads at once, as there is no network to wait for, and shows no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener = new AdListener();

    public AdView(Context context)
    {
        super(context);
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        listener.onAdLoaded();
    }

    public void destroy()
    {
        listener = new AdListener();
    }
}
