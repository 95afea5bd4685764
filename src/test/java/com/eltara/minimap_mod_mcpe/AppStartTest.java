/*
 * Checks the app's start-up under Robolectric: the application object created from the manifest is
 * MinimapApplication, the analytics library's ModulesFacade reports activation by the time the
 * test body runs, and the launcher intent names MainActivity.
 */
package com.eltara.minimap_mod_mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import io.appmetrica.analytics.ModulesFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationActivatesAnalyticsAndLauncherOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MinimapApplication);
        assertTrue(ModulesFacade.isActivatedForApp());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }
}
