/*
 * Exposes an object to WebView JavaScript whose annotated methods show short Android toasts
 * through the stored context or trigger an interstitial ad via AdsManager.
 */
package com.common.jstojava;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.common.ads.adsinterface.AdsManager;

/**
 * webview js invoke native code class
 * jstonative.excute("class","method","params");
 */
public class JsToNative {

    private Context context = null;

    public JsToNative(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void excute(String cls, String methodName, String obj) {
        Toast.makeText(context, obj, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void showI() {
        AdsManager.getAd().showInterstitial();
    }

    @Override
    @JavascriptInterface
    public String toString() {
        // Returns a fixed label; the annotation also makes this method callable from JavaScript.
        return "jstonative";
    }


}
