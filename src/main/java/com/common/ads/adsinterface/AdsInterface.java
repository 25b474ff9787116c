/*
 * Defines the contract every ad backend follows for banner, interstitial and reward video ads,
 * plus the shared setup around it. setUpJniEnvironment stores the activity, its application
 * context and the banner gravity, and reads the six ad unit ids from manifest meta-data through
 * AdsUnitIds. It then calls the three init methods, hides the banner and preloads all three ad
 * kinds. Subclasses depend on activity, context, bannerGravity and adsUnitIds being set before
 * their init and preload methods run, so setUpJniEnvironment must be called first. debugMode
 * controls both logging and toasts.
 */
package com.common.ads.adsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

/**
* 广告统一接口
* banner显示在屏幕上面还是下面由调用方指定
*/
public abstract class AdsInterface
{
    public static final String TAG = "AdsInterfaceTag";
    /**
     * This holds the application context, not the activity itself. setUpJniEnvironment and
     * changeActivity set it, and it is used to build ad objects, show toasts and look up screen
     * density.
     */
    protected Context context;
    /**
     * banner显示的位置
     */
    protected int bannerGravity;

    /**
     * These values are passed as the gravity argument of setUpJniEnvironment. The subclass decides
     * how to treat any other value.
     */
    public interface BannerGravity
    {
        public static final int BANNER_GRAVITY_TOP = 0;
        public static final int BANNER_GRAVITY_BOTTOM = 1;
    }

    public AdsInterface()
    {

    }

    /**
     * 在此函数中调用SDK初始化代码
     */
    public void setUpJniEnvironment(Activity _activity, ViewGroup rootView, int gravity)
    {
        activity = _activity;
        // The context is taken from the activity, so the activity field has to be assigned on the
        // line before.
        context = activity.getApplicationContext();
        bannerGravity = gravity;
        // The AdsUnitIds constructor throws RuntimeException if any of the six meta-data keys is
        // missing, so setup stops before any ad object is created.
        adsUnitIds = new AdsUnitIds(activity.getApplicationContext());
        if (adsUnitIds.isTabletDevice())
        {
            showLog("isTabletDevice");
        }
        else
        {
            showLog("isPhoneDevice");
        }
        // Each init method must create its ad object before hideBanner and the preloads below use
        // it.
        initBanner(rootView);
        initInterstitial();
        initRewardVideo();

        // The banner starts hidden, and callers must call showBanner to make it visible after
        // setup.
        hideBanner();
        //在初始化后立即预加载3种广告
        preloadAllAds();
    }

    /**
     * 预加载所有广告
     */
    public void preloadAllAds()
    {
        preloadBanner();
        preloadInterstitial();
        preloadRewardVideo();
    }

    /**
     * 初始化banner
     * @param rootView
     *      要显示在这个view上面
     */
    public abstract void initBanner(ViewGroup rootView);

    /**
     * 初始化插屏
     */
    public abstract void initInterstitial();

    /**
     * 初始化奖励视频
     */
    public abstract void initRewardVideo();

    /**
     * 预加载banner
     */
    public abstract void preloadBanner();

    /**
     * 预加载插屏
     */
    public abstract void preloadInterstitial();

    /**
     * 预加载奖励视频
     */
    public abstract void preloadRewardVideo();

    /**
     * banner预加载
     */
    public abstract boolean isBannerPreloaded();

    /**
     * 插屏预加载完成
     */
    public abstract boolean isInterstitialPreloaded();

    /**
     * 奖励视频预加载完成
     */
    public abstract boolean isRewardVideoPreloaded();

    /**
     * 销毁资源
     */
    public abstract void destroy();

    /**
     * 显示banner
     */
    public abstract void showBanner();

    /**
     * 隐藏banner
     */
    public abstract void hideBanner();

    /**
     * 显示插屏
     */
    public abstract void showInterstitial();

    /**
     * 隐藏插屏
     */
    public abstract void hideInterstitial();

    /**
     * 显示奖励视频
     */
    public abstract void showRewardVideo();

    /**
     * 隐藏奖励视频
     */
    public abstract void hideRewardVideo();

    /*********************************************************
    以下为公共设置代码
    *********************************************************/
    protected Activity activity;
    /**
     * 测试模式
     */
    protected boolean debugMode = false;
    /**
     * This stays null until setUpJniEnvironment runs, and subclasses read their unit ids from it
     * in their init methods.
     */
    protected AdsUnitIds adsUnitIds;

    /**
     * 把广告id统一放到AndroidManifest.xml文件中配置，而不是写死在代码中
     */
    public class AdsUnitIds
    {
        /**
         * These are manifest meta-data names, in the same order as the adsUnitIds slots below.
         * Index i of one matches index i of the other, so the getters' even/odd index pairs depend
         * on this order.
         */
        public final String[] META_KEYS =
            {
                "BannerPhone", "BannerTablet", "InterstitialPhone", "InterstitialTablet",
                "RewardVideoPhone", "RewardVideoTablet"
            };
        protected Context context;
        /**
         * 0 : Banner Phone
         * 1 : Banner Tablet
         * 2 : Interstitial Phone
         * 3 : Interstitial Tablet
         * 4 : RewardVideo Phone
         * 5 : RewardVideo Tablet
         */
        protected String[] adsUnitIds = {"", "", "", "", "", ""};

        /**
         * All six keys are read here, once. The phone-or-tablet choice is made later, on every
         * getter call.
         */
        public AdsUnitIds(Context context)
        {
            this.context = context;
            for (int i = 0; i < META_KEYS.length; i++)
            {
                adsUnitIds[i] = getMetaDataValue(META_KEYS[i]);
            }
        }

        /**
         * Looks the name up in the app's own application meta-data and returns it through
         * toString, so a numeric manifest value also works. An unknown package and a missing key
         * both end in RuntimeException instead of an empty id.
         */
        private String getMetaDataValue(String name)
        {
            Object value = null;
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try
            {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null)
                {
                    value = applicationInfo.metaData.get(name);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw new RuntimeException("Could not read the name in the manifest file.", e);
            }
            // A null value here covers both cases: the app has no meta-data bundle at all, or the
            // bundle has no entry with this name.
            if (value == null)
            {
                throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
            }
            return value.toString();
        }

        public String getBannerUnitId()
        {
            // The phone id sits at the even index and the tablet id at the odd index after it. The
            // other two getters follow the same pattern.
            return !isTabletDevice() ? adsUnitIds[0] : adsUnitIds[1];
        }

        public String getInterstitialUnitId()
        {
            return !isTabletDevice() ? adsUnitIds[2] : adsUnitIds[3];
        }

        public String getRewardVideoUnitId()
        {
            return !isTabletDevice() ? adsUnitIds[4] : adsUnitIds[5];
        }

        public boolean isTabletDevice()
        {
            // Masks the screen-size bits and counts large and xlarge screens as tablets. For
            // example, a normal-size screen gives SIZE_NORMAL, which is below SIZE_LARGE, so the
            // phone ids are used.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public AdsUnitIds getAdsUnitIds()
    {
        return adsUnitIds;
    }

    public void setAdsUnitIds(AdsUnitIds adsUnitIds)
    {
        this.adsUnitIds = adsUnitIds;
    }

    public boolean isDebugMode()
    {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode)
    {
        this.debugMode = debugMode;
    }

    protected void showLog(String msg)
    {
        if (debugMode)
        {
            // Writes at error level under TAG only when debugMode is on. When it is off, nothing
            // is logged and no toast is shown.
            Log.e(TAG, msg);
        }
    }

    protected void showToast(String msg)
    {
        if (debugMode)
        {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Activity销毁,进入后台等情况时需要改变Activity
     * @param newActivity
     */
    protected void changeActivity(Activity newActivity, ViewGroup rootView)
    {
        // These steps must run in this order. The new context is set before destroy tears down the
        // old banner, so initBanner builds the new banner against the new activity and rootView.
        // Only the banner is re-created and reloaded here.
        activity = newActivity;
        context = activity.getApplicationContext();
        destroy();
        initBanner(rootView);
        preloadBanner();
    }

    /**
     * 根据手机的分辨率从 dip, 的单位 转成为 px(像素)
     */
    protected int dip2px(float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 50dp at
        // density 2.75 gives 137.5 + 0.5 = 138 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
     */
    protected int px2dip(float pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in the other direction. For example, 138 px at density 2.75 gives
        // about 50.18, and adding 0.5 and truncating yields 50 dp.
        return (int) ((pxValue / scale) + 0.5f);
    }
}
