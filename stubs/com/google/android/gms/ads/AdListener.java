// Stand-in for the Google Mobile Ads SDK, with no ad network behind it: the ad callbacks, empty for the app to override.
package com.google.android.gms.ads;

public class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdLoaded()
    {
    }
}
