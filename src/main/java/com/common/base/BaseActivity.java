/*
 * Base activity for screens that show a local HTML page in a WebView, with an ad banner at the
 * bottom of a root view and a dialog for each NewsBlast it receives. onCreate sets the subclass's
 * layout, sets up ads through AdsManager and loads the asset page with a JavaScript bridge. It
 * then registers itself as the NewsBlastManager listener and starts a load. Subclasses supply the
 * layout, web file, view ids and debug mode.
 */
package com.common.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.ads.adsinterface.AdsInterface;
import com.common.ads.adsinterface.AdsManager;
import com.common.ads.adsinterface.ImplementsAdsAdmob;
import com.common.jstojava.JsToNative;
import com.common.newsblast.NewsBlast;
import com.common.newsblast.NewsBlastManager;

/**
* 基类
*/
public abstract class BaseActivity extends Activity implements NewsBlastManager.ShowNewsBlastListener
{
    public static final String BMOB_NEWSBLAST_KEY = "YOUR_BMOB_NEWSBLAST_KEY";
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBanner and initWebView, because both look up their
        // views by id in it.
        setContentView(getContentViewId());

        //显示banner
        initBanner();

        //显示web
        initWebView();

        //newsblast
        NewsBlastManager.getInstance().setUpEnvironment(this,BMOB_NEWSBLAST_KEY);
        // The listener is registered before loadNewsBlast so that a result can reach
        // showNewsBlast.
        NewsBlastManager.getInstance().setNewsBlastListener(this);
        NewsBlastManager.getInstance().loadNewsBlast();
    }

    private void initWebView()
    {
        mWebView = findViewById(getWebViewId());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/" + getWebFile());
        JsToNative jstojava = new JsToNative(this);
        // The page's scripts reach the JsToNative object under whatever string its toString
        // returns.
        mWebView.addJavascriptInterface(jstojava, jstojava.toString());
        //点开的本地链接在当前webview中加载,其他链接交给浏览器,不让远程网页使用js接口
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.startsWith("file:///android_asset/"))
                {
                    view.loadUrl(url);
                }
                else
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches means the WebView never handles a link
                // navigation itself.
                return true;
            }
        });
    }

    private void initBanner()
    {
        // Debug mode is set before setup, so setup's own log lines and the first ad requests
        // already follow it.
        AdsManager.getAd().setDebugMode(getDebugMode());
        //该方法需要在别的初始化方法之前调用
        AdsManager.getAd().setUpJniEnvironment(this, findViewById(getRootViewId()), AdsInterface.BannerGravity.BANNER_GRAVITY_BOTTOM);
        // Setup leaves the banner hidden, so it has to be shown explicitly here.
        AdsManager.getAd().showBanner();
    }

    /**
     * 显示插屏,未加载完成时开始预加载
     */
    public void onIntersitialClick(View v)
    {
        if (AdsManager.getAd().isInterstitialPreloaded())
        {
            AdsManager.getAd().showInterstitial();
        }
        else
        {
            // A click with no ad ready shows nothing and only starts a load, so a later click can
            // show the ad.
            AdsManager.getAd().preloadInterstitial();
        }
    }

    /**
     * 显示奖励视频
     */
    public void onRewardClick(View v)
    {
        // With the default ImplementsAdsAdmob backend this does nothing, because its reward video
        // methods are empty.
        AdsManager.getAd().showRewardVideo();
    }

    @Override
    protected void onDestroy()
    {
        // Calls the ImplementsAdsAdmob singleton directly, and of that singleton only the banner
        // is destroyed.
        ImplementsAdsAdmob.getInstance().destroy();
        // The listener is cleared only if it is still this activity, so a newer activity that
        // registered itself is left in place.
        if (NewsBlastManager.getInstance().getNewsBlastListener() == this)
        {
            NewsBlastManager.getInstance().setNewsBlastListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //在webView中返回上一页而不是退出java程序
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
        {
            // Back steps through WebView history first. The activity handles the key in the normal
            // way only when there is no earlier page.
            mWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /************************************************************************
     * 以下需要被继承
     ************************************************************************/
    //加载布局
    protected abstract int getContentViewId();

    //webview加载的本地网页文件名
    protected abstract String getWebFile();

    //webview的控件id
    protected abstract int getWebViewId();

    //设置banner位置的父控件id
    protected abstract int getRootViewId();

    //获取是否测试模式
    protected abstract boolean getDebugMode();

    //newsblast对话框处理
    @Override
    public void showNewsBlast(final NewsBlast newsBlast)
    {
        Log.e("TAG", "NEWSBLAST:" + newsBlast.toString());
        // The dialog is built inside runOnUiThread, so the UI work lands on the UI thread
        // whichever thread calls this method.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this);
                dialog.setTitle(newsBlast.getTitle());
                dialog.setMessage(newsBlast.getContent());
                dialog.setNegativeButton("CLOSE", null);
                dialog.setPositiveButton("DOWNLOAD", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("market://details?id=" + newsBlast.getPackageName());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
                dialog.create();
                dialog.show();
            }
        });

    }
}
