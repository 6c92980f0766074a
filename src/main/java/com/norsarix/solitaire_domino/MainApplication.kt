/*
 * Runs process-wide setup at application start: gives WebView separate data in secondary
 * processes, activates AppMetrica with the key from string resources and activity auto-tracking,
 * then initializes ads.
 */
package com.norsarix.solitaire_domino

import android.app.Application
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.norsarix.solitaire_domino.models.ads.Ads
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

class MainApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Application.getProcessName and WebView.setDataDirectorySuffix both need API 28, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only a process named differently from the package, not the main one, gets the
            // suffixed WebView directory.
            if (packageName != Application.getProcessName()) {
                WebView.setDataDirectorySuffix("metrica")
            }
        }

        // Creating an extended library configuration.
        val config =
            AppMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build()

        // Initializing the AppMetrica SDK.
        AppMetrica.activate(this, config)

        AppMetrica.enableActivityAutoTracking(this)
        Ads.init(this)
    }
}
