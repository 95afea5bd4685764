/*
 * Static helpers the screen tests share, built on Robolectric shadows. They move the main looper
 * so posted ad answers and progress updates land, build an options menu without an action bar, and
 * read started intents and image bitmaps.
 */
package com.eltara.minimap_mod_mcpe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the main looper, the options menu and what a screen started. */
final class Screens {
    private Screens() {
    }

    /** Delivers what is posted to the main looper within a second: the ad stand-ins' answers among them. */
    static void idle() {
        // idleFor moves the paused looper clock forward one second and runs what falls due, so a
        // 100 ms ad answer lands but anything later does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Delivers the posts of the progress threads until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The 30-second limit is real time, not looper time; the loop polls every 5 ms.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(5);
            // idle runs only the tasks due now and does not move the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen's options menu, created and prepared as the action bar does. */
    static Menu optionsMenu(Activity activity) {
        // The PopupMenu only supplies an empty Menu to fill and is never shown.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    static Intent nextStarted(Activity activity) {
        // Takes the oldest intent recorded and not yet read, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** An intent for a page, with the four extras a menu button puts. */
    static Intent pageIntent(Activity from, Class<?> page, String prefix, String code, String title) {
        return new Intent(from, page).putExtra("Fkvot9jxz", prefix).putExtra("Cwu3fianhogjd", "for")
                .putExtra("dxwtzxmq", code).putExtra("Xxqjh2ynwb", title);
    }
}
