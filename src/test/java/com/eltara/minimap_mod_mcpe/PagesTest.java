/*
 * Walks the four item pages, whose stages advance in real time. open starts a page with the four
 * extras a menu button puts, with "Item" as the title. runStagesThenContinue checks the title and
 * image, starts the stages, polls with idleUntil until continue appears, checks both stages read
 * "100% OK", presses continue and returns the intent that was started. assertSameItem checks that
 * the next page gets the same prefix, code and title.
 */
package com.eltara.minimap_mod_mcpe;

import static com.eltara.minimap_mod_mcpe.Screens.bitmapOf;
import static com.eltara.minimap_mod_mcpe.Screens.idleUntil;
import static com.eltara.minimap_mod_mcpe.Screens.nextStarted;
import static com.eltara.minimap_mod_mcpe.Screens.pageIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mod page, the install screen, the addon page and the final screen. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private static final String TITLE = "Item";

    private static Activity open(Class<? extends Activity> page, String prefix, String code) {
        // This bare activity only serves as the Context for the intent; it is built but never set
        // up.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(page, pageIntent(from, page, prefix, code, TITLE)).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Runs a page's two stages, checks that continue appears only after both end in "100% OK",
     * presses it, checks that the page is reset, and returns the screen it started.
     */
    private static Intent runStagesThenContinue(Activity page, int title, int image, int start,
            int[] bars, int[] texts, int next) throws InterruptedException {
        // The expected title is the Zfhlls7gk string, a space, then the title extra, for example
        // that string followed by " Item".
        assertEquals(page.getString(R.string.Zfhlls7gk) + " " + TITLE, text(page, title));
        assertNotNull(bitmapOf(page.findViewById(image)));
        View startButton = page.findViewById(start);
        View continueButton = page.findViewById(next);
        // Continue starts invisible, not gone, which is the state the reset check below expects
        // again.
        assertEquals(View.INVISIBLE, continueButton.getVisibility());

        startButton.performClick();
        // Start is expected to stay disabled from this tap until continue is pressed.
        assertFalse(startButton.isEnabled());
        // idleUntil polls for up to 30 seconds of real time, since the stages move on their own
        // schedule and not on the looper clock.
        idleUntil(() -> continueButton.getVisibility() == View.VISIBLE);
        assertEquals("100% OK", text(page, texts[0]));
        assertEquals("100% OK", text(page, texts[1]));

        continueButton.performClick();
        assertTrue(startButton.isEnabled());
        // After continue the page must be back at its start state: continue, both bars and both
        // texts invisible, and start enabled again.
        for (int id : new int[] {next, bars[0], bars[1], texts[0], texts[1]}) {
            assertEquals(View.INVISIBLE, page.findViewById(id).getVisibility());
        }
        // Started intents are recorded, so reading this one after the reset checks still finds the
        // intent that continue started.
        return nextStarted(page);
    }

    private static void assertSameItem(Intent intent, Class<?> next, String prefix, String code) {
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals(prefix, intent.getStringExtra("Fkvot9jxz"));
        assertEquals("for", intent.getStringExtra("Cwu3fianhogjd"));
        assertEquals(code, intent.getStringExtra("dxwtzxmq"));
        assertEquals(TITLE, intent.getStringExtra("Xxqjh2ynwb"));
    }

    @Test
    public void modPageRunsBothStagesThenContinueOpensTheInstallScreen() throws InterruptedException {
        Activity page = open(ModDetailActivity.class, "2", "4");
        Intent next = runStagesThenContinue(page, R.id.cjydfvrna, R.id.i0yd3bczoispmz8, R.id.Jzjydnxpnnyma,
                new int[] {R.id.Lmgmqgn, R.id.Uxujhbdm2m1y1i}, new int[] {R.id.Qxlkrxaxniydh1, R.id.eigu7gtgs},
                R.id.lbdijmyulpu);
        // Prefix "2" and code "4" must pass through unchanged to the install screen.
        assertSameItem(next, LoadingActivity.class, "2", "4");
    }

    @Test
    public void installScreenRunsBothStagesThenContinueOpensTheFinalScreen() throws InterruptedException {
        Activity page = open(LoadingActivity.class, "2", "6");
        Intent next = runStagesThenContinue(page, R.id.title_text, R.id.content_image, R.id.start_button,
                new int[] {R.id.first_progress_bar, R.id.second_progress_bar},
                new int[] {R.id.first_progress_text, R.id.second_progress_text}, R.id.continue_button);
        assertSameItem(next, ImageLoadingActivity.class, "2", "6");
    }

    @Test
    public void addonPageRunsBothStagesThenActionOpensTheFinalScreen() throws InterruptedException {
        Activity page = open(ImageProgressActivity.class, "3", "1");
        // The addon page uses K5mbxv6ni0g7qwc as its start button but the same title, image, bar
        // and text ids as the mod page.
        Intent next = runStagesThenContinue(page, R.id.cjydfvrna, R.id.i0yd3bczoispmz8, R.id.K5mbxv6ni0g7qwc,
                new int[] {R.id.Lmgmqgn, R.id.Uxujhbdm2m1y1i}, new int[] {R.id.Qxlkrxaxniydh1, R.id.eigu7gtgs},
                R.id.lbdijmyulpu);
        // The addon page is expected to skip the install screen and go straight to
        // ImageLoadingActivity.
        assertSameItem(next, ImageLoadingActivity.class, "3", "1");
    }

    @Test
    public void finalScreenShowsTheMessageAfterItsStageAndBackCloses() throws InterruptedException {
        Activity page = open(ImageLoadingActivity.class, "3", "5");
        assertNotNull(bitmapOf(page.findViewById(R.id.i0yd3bczoispmz8)));
        View back = page.findViewById(R.id.Qoaj8ahmrkd6vvfjs);
        // No button is pressed here: the final screen is expected to start its single stage by
        // itself and to show back when it ends.
        idleUntil(() -> back.getVisibility() == View.VISIBLE);
        assertEquals("100% OK", text(page, R.id.Qxlkrxaxniydh1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.Hljij6kk8).getVisibility());
        // The expected message is Tvtxbpcsqyk9f1xu, the title, then lbxfsl9, joined by single
        // spaces.
        assertEquals(page.getString(R.string.Tvtxbpcsqyk9f1xu) + " " + TITLE + " " + page.getString(R.string.lbxfsl9),
                text(page, R.id.Hljij6kk8));
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pagesOpenedWithoutExtrasShowNoImage() {
        Class<?>[] pages = {ModDetailActivity.class, LoadingActivity.class, ImageProgressActivity.class,
                ImageLoadingActivity.class};
        int[] images = {R.id.i0yd3bczoispmz8, R.id.content_image, R.id.i0yd3bczoispmz8, R.id.i0yd3bczoispmz8};
        for (int i = 0; i < pages.length; i++) {
            // Built without an intent, so none of the four extras are present and no image is
            // expected.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class)).setup().get();
            assertNull(pages[i].getSimpleName(), bitmapOf((ImageView) page.findViewById(images[i])));
        }
    }
}
