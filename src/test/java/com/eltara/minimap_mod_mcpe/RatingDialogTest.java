/*
 * Checks the rating dialog that ModDetailActivity shows on setup. rate builds the page, sets the
 * dialog's rating bar, presses the positive button and idles. The tests then expect 4 or 5 stars
 * to open the store page, through the market scheme or, with no store app, the web address, and 3
 * stars to show a toast instead. A stored flag is expected to keep the dialog from showing a
 * second time.
 */
package com.eltara.minimap_mod_mcpe;

import static com.eltara.minimap_mod_mcpe.Screens.idle;
import static com.eltara.minimap_mod_mcpe.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mod page's rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private static final String STORE_PAGE = "details?id=com.eltara.minimap_mod_mcpe";

    private static ModDetailActivity rate(float stars) {
        ModDetailActivity page = Robolectric.buildActivity(ModDetailActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.Gcbkh0vm7ve)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return page;
    }

    @Test
    public void dialogShowsOnceAndFourStarsOpenTheStorePage() {
        ModDetailActivity page = rate(4);
        assertEquals("market://" + STORE_PAGE, nextStarted(page).getDataString());
        // Rating is expected to set Zb1rfu2u9mzy in Zmedshw, which the second page below is
        // expected to read.
        assertTrue(page.getSharedPreferences("Zmedshw", 0).getBoolean("Zb1rfu2u9mzy", false));

        // A second page in the same test must add no dialog, so the count stays at the one that
        // rate used.
        Robolectric.buildActivity(ModDetailActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fewerStarsShowTheToast() {
        // Three stars is expected to start nothing: 4 and up open the store, 3 does not.
        ModDetailActivity page = rate(3);
        assertNull(nextStarted(page));
        assertEquals(page.getString(R.string.Bf7cwbvg7vezk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAStoreAppTheStorePageOpensOnTheWeb() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, the market intent resolves to nothing and throws, so only an
        // intent that matches the registered browser entry can start.
        shadowOf(app).checkActivities(true);
        // Built from the same STORE_PAGE, so the page's fallback address must match this string
        // exactly.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        ModDetailActivity page = rate(5);
        assertEquals(web.getDataString(), nextStarted(page).getDataString());
    }
}
