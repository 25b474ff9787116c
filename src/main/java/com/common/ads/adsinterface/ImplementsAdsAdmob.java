/*
 * Implements the ad contract with the Google Mobile Ads SDK for banner and interstitial ads. The
 * reward video methods have empty bodies, and isRewardVideoPreloaded returns false. One lazily
 * created instance holds the banner AdView and the InterstitialAd. The init methods create ad
 * objects on the calling thread, while view changes, ad requests and showing are posted to the UI
 * thread through activity.runOnUiThread. After an interstitial closes, its listener starts the
 * next load.
 */
package com.common.ads.adsinterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
* Admob实现如下:
* banner ：true
* Interstitial:true
* RewardVideo:false
*/
public class ImplementsAdsAdmob extends AdsInterface
{
    private static ImplementsAdsAdmob mInstance;
    private AdView bannerView;
    private InterstitialAd mInterstitialAd;

    /**
     * The constructor is private, so getInstance is the only way to get the object.
     */
    private ImplementsAdsAdmob()
    {
        super();
    }

    public static ImplementsAdsAdmob getInstance()
    {
        if (mInstance == null)
            mInstance = new ImplementsAdsAdmob();
        return mInstance;
    }

    @Override
    public void setUpJniEnvironment(Activity _activity, final ViewGroup rootView, int gravity)
    {
        super.setUpJniEnvironment(_activity, rootView, gravity);
    }

    @Override
    public void initBanner(final ViewGroup rootView)
    {
        // A new AdView is built on each call, including calls from changeActivity. It uses the
        // phone or tablet unit id chosen at that moment, and its listener callbacks only pass
        // through to the defaults.
        bannerView = new AdView(context);
        bannerView.setAdUnitId(adsUnitIds.getBannerUnitId());
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }
        });

        // Attaching the banner to rootView is posted to the UI thread, so it may happen after this
        // method returns. The alignment rules only take effect if rootView lays out its children
        // as a RelativeLayout.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Top or bottom alignment follows bannerGravity. Any other value adds neither
                // rule, and the banner is only centred horizontally.
                if (bannerGravity == BannerGravity.BANNER_GRAVITY_TOP)
                {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                else if (bannerGravity == BannerGravity.BANNER_GRAVITY_BOTTOM)
                {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bannerView.setLayoutParams(layoutParams);
                rootView.addView(bannerView);
            }
        });
    }

    @Override
    public void initInterstitial()
    {
        // The interstitial is created once here and reused. Its listener starts a new load after
        // each close, so the next show can have an ad ready.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adsUnitIds.getInterstitialUnitId());
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                //re-load
                preloadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }
        });

    }

    @Override
    public void initRewardVideo()
    {
    }

    @Override
    public void preloadBanner()
    {
        // Does nothing until initBanner has created the view, and nothing after destroy has
        // cleared it.
        if (bannerView != null)
        {
            showLog("preloadBanner:" + bannerView.getAdUnitId());
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdRequest adRequest;
                    // In debug mode the emulator is added as a test device, and otherwise a plain
                    // request is sent. preloadInterstitial builds its requests the same way.
                    if (debugMode)
                    {
                        adRequest = new AdRequest.Builder()
                                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                .build();
                    }
                    else
                    {
                        adRequest = new AdRequest.Builder()
                                .build();
                    }
                    bannerView.loadAd(adRequest);
                }
            });
        }
    }

    @Override
    public void preloadInterstitial()
    {
        if (mInterstitialAd != null)
        {
            showLog("preloadInterstitial:" + mInterstitialAd.getAdUnitId());
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdRequest adRequest;
                    if (debugMode)
                    {
                        adRequest = new AdRequest.Builder()
                                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                                .build();
                    }
                    else
                    {
                        adRequest = new AdRequest.Builder()
                                .build();
                    }
                    mInterstitialAd.loadAd(adRequest);
                }
            });
        }
    }

    @Override
    public void preloadRewardVideo()
    {
    }

    /**
     * banner的预加载状态固定返回true
     */
    @Override
    public boolean isBannerPreloaded()
    {
        return true;
    }

    @Override
    public boolean isInterstitialPreloaded()
    {
        // Returns the SDK's own loaded flag. mInterstitialAd is used directly here, so
        // initInterstitial must have run first.
        return mInterstitialAd.isLoaded();
    }

    @Override
    public boolean isRewardVideoPreloaded()
    {
        return false;
    }

    @Override
    public void destroy()
    {
        // Only the banner is torn down: the AdView is destroyed, removed from its parent and the
        // field is cleared. After this, preloadBanner does nothing until initBanner runs again,
        // and the interstitial is left as it was.
        if (bannerView != null)
        {
            bannerView.destroy();
            if (bannerView.getParent() != null)
            {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView = null;
        }
    }

    @Override
    public void showBanner()
    {
        // Requires bannerView to be set, because its unit id is read before the visibility change
        // is posted to the UI thread.
        showLog("showBanner:" + bannerView.getAdUnitId());
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBanner()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // GONE is used instead of INVISIBLE so the hidden banner takes up no space in the
                // layout.
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showInterstitial()
    {
        if (mInterstitialAd != null)
        {
            showLog("showInterstitial:" + mInterstitialAd.getAdUnitId());
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The load state is checked again on the UI thread, at the moment of showing.
                    // If no ad is ready, a new load starts only when none is already in progress
                    // or done.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                    {
                        mInterstitialAd.show();
                    }
                    else
                    {
                        //no ad cached , so start load ad if it has not been started load.
                        if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded())
                        {
                        }
                        else
                            preloadInterstitial();
                    }
                }
            });
        }
    }

    @Override
    public void hideInterstitial()
    {
    }

    @Override
    public void showRewardVideo()
    {
    }

    @Override
    public void hideRewardVideo()
    {
    }
}
