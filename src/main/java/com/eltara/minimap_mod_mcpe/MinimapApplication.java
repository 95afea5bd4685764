/*
 * Activates AppMetrica analytics when the application process is created, using the API key from
 * string resources, before any activity starts.
 */
package com.eltara.minimap_mod_mcpe;

import android.app.Application;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

public class MinimapApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build();
        AppMetrica.activate(getApplicationContext(), config);

    }
}
