/*
 * Starts MainActivity under Robolectric and checks its WebView through ShadowWebView, which
 * records loaded URLs, back history and JavaScript interfaces. The tests cover the bundled page
 * loaded at launch, how a tapped link is routed, the back key, and the jstonative bridge's toasts
 * and interstitial call.
 */
package com.garrerex.pokemongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.common.ads.adsinterface.ImplementsAdsAdmob;
import com.common.jstojava.JsToNative;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The web view jobs: launch, links, back key and the JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PAGE = "file:///android_asset/web/index.html";

    @Test
    public void launchSetsTheLayoutAndLoadsThePageWithJavaScript() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.rootView) instanceof RelativeLayout);
        WebView webView = activity.findViewById(R.id.wv_web);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The page must exist in the assets with at least one byte, as read returns -1 on an empty
        // file.
        try (InputStream page = activity.getAssets().open("web/index.html")) {
            assertTrue(page.read() >= 0);
        }
    }

    @Test
    public void tappedLocalLinkLoadsInTheSameWebViewAndRemoteOneInTheBrowser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv_web);
        String link = "file:///android_asset/web/other.html";
        // Returning true means the client handled the URL itself; a local link must then be loaded
        // into the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // a remote page must not get JavaScript and the bridge
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/"));
        // The last loaded URL is still the local link, so the remote page never reached the
        // WebView and went out as an ACTION_VIEW intent instead.
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/", intent.getDataString());
    }

    @Test
    public void backKeyGoesBackInTheWebViewElseFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv_web);
        // Two history entries let canGoBack report true for the first press.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory("file:///android_asset/web/other.html");
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity); // one page left: nothing to go back to
        // The count stays at 1: with nothing to go back to, the activity finishes without calling
        // goBack.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeShowsToastsAndTheInterstitial() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge is looked up by the name the page's JavaScript uses and must be a JsToNative.
        JsToNative bridge = (JsToNative) shadowOf((WebView) activity.findViewById(R.id.wv_web)).getJavascriptInterface("jstonative");
        bridge.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // excute must toast its third argument; the class and method names given here are not
        // checked.
        bridge.excute("cls", "method", "from excute");
        assertEquals("from excute", ShadowToast.getTextOfLatestToast());

        Field field = ImplementsAdsAdmob.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(ImplementsAdsAdmob.getInstance());
        interstitial.setAdListener(new AdListener()); // closing it no longer loads the next one
        // Setup's resume cycle leaves the interstitial loaded, so showI has something to show.
        assertTrue(interstitial.isLoaded());
        bridge.showI();
        // The stub's show clears the loaded flag and the empty listener starts no reload, so false
        // proves showI called show.
        assertFalse(interstitial.isLoaded());
    }

    private static void pressBack(MainActivity activity) {
        // Both down and up are sent, as a real press does, since Activity's default back handling
        // tracks the down event and acts on the up one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
