/*
 * Covers the three menu screens that wait for an ad answer before showing their content. open
 * builds a screen, checks that its first view goes from visible to gone and its second from gone
 * to visible across one idle, and returns it. assertButtonsOpen clicks the buttons in order and
 * checks that each started intent carries the four extras a page reads. The fill flag is reset
 * after each test because it is static.
 */
package com.eltara.minimap_mod_mcpe;

import static com.eltara.minimap_mod_mcpe.Screens.idle;
import static com.eltara.minimap_mod_mcpe.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mod menu, the addon menu and the interstitial screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @After
    public void noFill() {
        AdManagerAdRequest.fillRequests = false;
    }

    private static <T extends Activity> T open(Class<T> screen, int loading, int content) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(content).getVisibility());
        // One idle advances the looper by a second, which covers the 100 ms ad answer delay.
        idle();
        assertEquals(View.GONE, activity.findViewById(loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(content).getVisibility());
        return activity;
    }

    private static void assertButtonsOpen(Activity menu, int[] buttons, Class<?> page, String prefix, String title) {
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // nextStarted takes each intent as soon as its click records it, so a click that
            // starts nothing gives null and fails on getComponent.
            Intent intent = nextStarted(menu);
            assertEquals(page.getName(), intent.getComponent().getClassName());
            assertEquals(prefix, intent.getStringExtra("Fkvot9jxz"));
            assertEquals("for", intent.getStringExtra("Cwu3fianhogjd"));
            // The code extra is the button's 1-based position: index 0 gives "1" and the sixth
            // button gives "6".
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("dxwtzxmq"));
            assertEquals(title, intent.getStringExtra("Xxqjh2ynwb"));
        }
    }

    @Test
    public void modMenuButtonsOpenTheModPageWithTheirExtras() {
        AdMenuActivity menu = open(AdMenuActivity.class, R.id.loading_layout, R.id.content_layout);
        // Mod buttons are expected to carry prefix "2" and the mod_page_text string as title,
        // while addon buttons below carry "3".
        assertButtonsOpen(menu, new int[] {R.id.mod_button_1, R.id.mod_button_2, R.id.mod_button_3,
                R.id.mod_button_4, R.id.mod_button_5, R.id.mod_button_6},
                ModDetailActivity.class, "2", menu.getString(R.string.mod_page_text));
    }

    @Test
    public void addonMenuButtonsOpenTheAddonPageWithTheirExtras() {
        AdMenuActivity2 menu = open(AdMenuActivity2.class, R.id.Qkxthw1, R.id.Xxjiakxjpkken3);
        assertButtonsOpen(menu, new int[] {R.id.iply2lld72, R.id.Emqfqjlarrg6cg, R.id.zydjzfnj8o2k,
                R.id.Rl9whuawpimz, R.id.falztjteejucfbiqj, R.id.s27ho6yu7rkhmnz},
                ImageProgressActivity.class, "3", menu.getString(R.string.Upvdxttugnsaddon));
    }

    @Test
    public void interstitialScreenShowsItsContentOnceTheAdAnswersAndBackCloses() {
        InterstitialAdActivity screen = open(InterstitialAdActivity.class, R.id.Qkxthw1, R.id.Xxjiakxjpkken3);
        // The fill flag is false here, so back has no ad to show and the screen is expected to
        // finish in the same call.
        screen.findViewById(R.id.Qoaj8ahmrkd6vvfjs).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backShowsALoadedAdAndClosesOnlyOnceItIsDismissed() {
        AdManagerAdRequest.fillRequests = true;
        // Each open idles with fill on, so every screen already holds a loaded ad before its back
        // is pressed.
        Activity[] screens = {
                open(AdMenuActivity.class, R.id.loading_layout, R.id.content_layout),
                open(AdMenuActivity2.class, R.id.Qkxthw1, R.id.Xxjiakxjpkken3),
                open(InterstitialAdActivity.class, R.id.Qkxthw1, R.id.Xxjiakxjpkken3)};
        // Back ids pair with screens by index; the addon menu and the interstitial screen share
        // Qoaj8ahmrkd6vvfjs.
        int[] backs = {R.id.back_button, R.id.Qoaj8ahmrkd6vvfjs, R.id.Qoaj8ahmrkd6vvfjs};
        for (int i = 0; i < screens.length; i++) {
            // With an ad loaded, back shows it first, so the screen stays open until idle runs the
            // posted dismissal, then finishes and starts nothing.
            screens[i].findViewById(backs[i]).performClick();
            // The class name in the message tells which of the three screens failed.
            assertFalse(screens[i].getLocalClassName(), screens[i].isFinishing());
            idle();
            assertTrue(screens[i].getLocalClassName(), screens[i].isFinishing());
            assertNull(nextStarted(screens[i]));
        }
    }

    @Test
    public void withNoAdBackClosesAtOnce() {
        AdMenuActivity menu = open(AdMenuActivity.class, R.id.loading_layout, R.id.content_layout);
        menu.findViewById(R.id.back_button).performClick();
        assertTrue(menu.isFinishing());
        AdMenuActivity2 addons = open(AdMenuActivity2.class, R.id.Qkxthw1, R.id.Xxjiakxjpkken3);
        addons.findViewById(R.id.Qoaj8ahmrkd6vvfjs).performClick();
        assertTrue(addons.isFinishing());
    }
}
