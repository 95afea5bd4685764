/*
 * Drives MainActivity through its states around the ad answer. Before Screens.idle delivers that
 * answer only Qkxthw1 shows, and after it Xxjiakxjpkken3 shows instead. The tests set
 * AdManagerAdRequest.fillRequests as needed, and noFill puts it back after each one, since the
 * flag is static and would carry into the next test. Started screens are read back with
 * nextStarted, which takes the recorded intents one at a time in order.
 */
package com.eltara.minimap_mod_mcpe;

import static com.eltara.minimap_mod_mcpe.Screens.idle;
import static com.eltara.minimap_mod_mcpe.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void noFill() {
        AdManagerAdRequest.fillRequests = false;
    }

    @Test
    public void buttonsShowAfterTheAdAnswerAndOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.Qkxthw1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.Xxjiakxjpkken3).getVisibility());
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.Qkxthw1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Xxjiakxjpkken3).getVisibility());

        // The two arrays pair by index, so the first two buttons are both expected to open
        // AdMenuActivity.
        int[] buttons = {R.id.Bqgdhjtr, R.id.apmjemmgv8l, R.id.uft4battsuwz, R.id.unfyaasv1du};
        Class<?>[] screens = {AdMenuActivity.class, AdMenuActivity.class, AdMenuActivity2.class,
                InterstitialAdActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // With no fill there is no interstitial to show, so each click is expected to start
            // its screen at once.
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void withALoadedAdAButtonOpensItsScreenOnlyOnceTheAdIsDismissed() {
        AdManagerAdRequest.fillRequests = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bannerAdView).getVisibility());
        home.findViewById(R.id.uft4battsuwz).performClick();
        // The click hides the banner and starts nothing yet; the screen is expected only after
        // idle runs the interstitial's posted shown and dismissed callbacks.
        assertEquals(View.GONE, home.findViewById(R.id.bannerAdView).getVisibility());
        assertNull(nextStarted(home));
        idle();
        assertEquals(AdMenuActivity2.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void linkButtonOpensTheLinkAndCloseButtonCloses() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.Rtblstgxv).performClick();
        Intent view = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(home.getString(R.string.mm2jv2em), view.getDataString());

        // with no app for the link, the tap does nothing
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves, so this passes only if the tap handles that throw.
        home.findViewById(R.id.Rtblstgxv).performClick();
        assertNull(nextStarted(home));
        assertFalse(home.isFinishing());

        home.findViewById(R.id.x1g3yfgk).performClick();
        assertTrue(home.isFinishing());
    }
}
