/*
 * Keeps one lazily created AdsManager whose ads field defaults to the ImplementsAdsAdmob
 * singleton. setAds swaps in another backend, and getAd is the static shortcut callers use.
 */
package com.common.ads.adsinterface;

/**
* 广告接口的依赖注入类
*/
public class AdsManager
{
    public static AdsManager mManager = null;
    private  AdsInterface ads = ImplementsAdsAdmob.getInstance();

    private AdsManager()
    {

    }

    public static AdsManager getInstance()
    {
        if (mManager == null)
        {
            mManager = new AdsManager();
        }

        return mManager;
    }

    public static AdsInterface getAd()
    {
        return getInstance().getAds();
    }

    public AdsInterface getAds()
    {
        return ads;
    }

    public void setAds(AdsInterface ads)
    {
        this.ads = ads;
    }

}
