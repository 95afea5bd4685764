/*
 * Checks the options menu on all eight screens, built by Screens.optionsMenu without an action
 * bar. items gives each screen's privacy and link ids. One test sets a stored boolean and expects
 * the privacy item to hide. The other selects both items and expects only the link to start an
 * activity.
 */
package com.eltara.minimap_mod_mcpe;

import static com.eltara.minimap_mod_mcpe.Screens.idle;
import static com.eltara.minimap_mod_mcpe.Screens.nextStarted;
import static com.eltara.minimap_mod_mcpe.Screens.optionsMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every screen's options menu: privacy options and the link. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private static final Class<?>[] SCREENS = {MainActivity.class, AdMenuActivity.class,
            AdMenuActivity2.class, InterstitialAdActivity.class, ModDetailActivity.class,
            LoadingActivity.class, ImageProgressActivity.class, ImageLoadingActivity.class};

    private static Activity open(Class<?> screen) {
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    /** The privacy item's id, then the link item's: two screens use main_menu. */
    private static int[] items(Class<?> screen) {
        return screen == AdMenuActivity.class || screen == LoadingActivity.class
                ? new int[] {R.id.privacy_settings, R.id.open_link}
                : new int[] {R.id.lqvyim4qmpw, R.id.ogje8hdwxtseujm2};
    }

    @Test
    public void privacyItemShowsUntilAdsAreRemoved() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            Menu menu = optionsMenu(activity);
            // Each menu is expected to hold exactly these two items.
            assertEquals(screen.getSimpleName(), 2, menu.size());
            assertTrue(screen.getSimpleName(), menu.findItem(items(screen)[0]).isVisible());

            // commit writes synchronously, so the menu rebuilt on the next line already sees
            // X1dw9iceu6uwpeilo set.
            activity.getSharedPreferences("Skqep8xvb37y", 0).edit().putBoolean("X1dw9iceu6uwpeilo", true).commit();
            // A new menu is created and prepared here, so the check covers what the screen does on
            // its next build.
            assertFalse(screen.getSimpleName(), optionsMenu(activity).findItem(items(screen)[0]).isVisible());
            // The same preferences name is shared app-wide, so clearing it keeps the flag from
            // hiding the item on the next screen.
            activity.getSharedPreferences("Skqep8xvb37y", 0).edit().clear().commit();
        }
    }

    @Test
    public void linkItemOpensTheLinkAndPrivacyItemSwallowsTheFormError() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            Menu menu = optionsMenu(activity);
            // onOptionsItemSelected must return true, meaning the screen handled the item itself.
            assertTrue(activity.onOptionsItemSelected(menu.findItem(items(screen)[1])));
            Intent view = nextStarted(activity);
            assertEquals(screen.getSimpleName(), Intent.ACTION_VIEW, view.getAction());
            assertEquals(activity.getString(R.string.mm2jv2em), view.getDataString());

            assertTrue(activity.onOptionsItemSelected(menu.findItem(items(screen)[0])));
            // The privacy item reaches UserMessagingPlatform, whose listener gets a FormError
            // after idle; the screen is expected to start nothing and stay open.
            idle();
            assertNull(nextStarted(activity));
            assertFalse(activity.isFinishing());
        }
    }
}
