/*
 * Runs MainActivity under Robolectric and checks the banner and interstitial it sets up, using the
 * ad stubs, whose loads finish at once and whose shown interstitial opens and closes immediately.
 * The banner is found among rootView's children. The interstitial and the released banner are read
 * from private fields of the ImplementsAdsAdmob singleton by reflection. Screen-size qualifiers
 * choose between the phone and tablet ids from the manifest's meta-data.
 */
package com.common.ads.adsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrerex.pokemongo.MainActivity;
import com.garrerex.pokemongo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The banner, the interstitial and their unit ids from the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
public class ImplementsAdsAdmobTest {

    @Test
    public void bannerIsShownAtTheBottomOfRootViewWithThePhoneIdUntilDestroy() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdView banner = banner(controller.get());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The cast fails unless the banner was added with RelativeLayout params; getRules is
        // indexed by verb and holds RelativeLayout.TRUE for each rule added without an anchor
        // view.
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        // Robolectric's default qualifiers give a normal screen, so both ads must take the phone
        // ids.
        assertEquals("YOUR_BANNER_PHONE_ID", banner.getAdUnitId());
        assertEquals("YOUR_INTERSTITIAL_PHONE_ID", interstitial().getAdUnitId());
        controller.destroy();
        assertNull(field("bannerView"));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenTakesTheTabletIds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("YOUR_BANNER_TABLET_ID", banner(activity).getAdUnitId());
        assertEquals("YOUR_INTERSTITIAL_TABLET_ID", interstitial().getAdUnitId());
    }

    @Test
    public void resumeShowsALoadedInterstitialElseStartsLoading() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        InterstitialAd interstitial = interstitial();
        // the first resume showed it, and closing it loaded the next one
        assertTrue(AdsManager.getAd().isInterstitialPreloaded());

        interstitial.setAdListener(new AdListener()); // closing it no longer loads the next one
        // pause then resume shows the loaded interstitial; the stub's show clears its loaded flag,
        // and the empty listener set above starts no new load.
        controller.pause().resume();
        assertFalse(interstitial.isLoaded());

        // The view argument is null, so the test fails with a NullPointerException if the click
        // handler reads it; the stub's loadAd marks the ad loaded within the call.
        controller.get().onIntersitialClick(null);
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void missingMetaDataStopsStartUpNamingTheKey() {
        // Drops one key from the meta-data Robolectric parsed from the manifest, before the
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("RewardVideoTablet");
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(MainActivity.class).setup());
        // The message doubles as the assertion text, so a failure shows what start-up reported.
        assertTrue(e.getMessage(), e.getMessage().contains("'RewardVideoTablet'"));
    }

    private static AdView banner(MainActivity activity) {
        ViewGroup rootView = activity.findViewById(R.id.rootView);
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof AdView) {
                return (AdView) rootView.getChildAt(i);
            }
        }
        throw new AssertionError("no banner in rootView");
    }

    private static InterstitialAd interstitial() throws Exception {
        return (InterstitialAd) field("mInterstitialAd");
    }

    /**
     * getDeclaredField sees only fields declared on ImplementsAdsAdmob itself, so a renamed or
     * inherited field throws NoSuchFieldException.
     */
    private static Object field(String name) throws Exception {
        Field field = ImplementsAdsAdmob.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ImplementsAdsAdmob.getInstance());
    }
}
