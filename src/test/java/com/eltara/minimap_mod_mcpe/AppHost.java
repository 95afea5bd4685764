/*
 * Runs the app under Robolectric and prints what its home screen offers, asserting nothing. It
 * resolves the package's launcher intent to an Activity class, builds that activity through setup,
 * drains the main looper so posted work lands, then prints the title and walks the decor view tree
 * for buttons. A missing launcher entry or class fails it with an exception.
 */
package com.eltara.minimap_mod_mcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is the host here: it creates MinimapApplication from the manifest,
 * this class opens the manifest's launcher screen, lets the main looper settle and prints the
 * labels of the buttons the home screen shows. Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(screen, launch).setup().get();
        // runToEndOfTasks runs every queued task, delayed ones included, so what is printed is the
        // screen as it stands after all of them.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        System.out.println(home.getTitle());
        printButtons(home.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        if (view instanceof Button) {
            // isShown also needs every ancestor to be visible, so a button inside a gone container
            // is skipped.
            if (view.isShown()) {
                System.out.println("[" + ((Button) view).getText() + "]");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printButtons(group.getChildAt(i));
            }
        }
    }
}
