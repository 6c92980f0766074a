/*
 * Checks app start under Robolectric. One test resolves the launcher activity from the package's
 * launch intent, builds it with that intent and reads the URL its WebView last loaded. The other
 * reads the WebView data-directory suffix before and after the application's onCreate runs under
 * an ":AppMetrica" process name.
 */
package com.norsarix.solitaire_domino

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewFactory
import io.appmetrica.analytics.AppMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** Starts the app as a launcher does; the README's start command runs this. */
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, postCreate, resume and visible, so the page load started in
        // those steps is recorded before the next line reads it.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        val url = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        println("${app.javaClass.simpleName} started ${activityClass.simpleName}, which loaded $url")

        assertTrue(app is MainApplication)
        AppMetrica.reportEvent("started") // throws unless AppMetrica is activated
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Yandex ads initialized") })
        assertEquals("file:///android_asset/index.html", url)
    }

    @Test
    fun webViewDataDirectorySuffixOnlyOutsideTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        // Read by reflection because getDataDirectorySuffix is not public API; the main process is
        // expected to set no suffix.
        assertNull(ReflectionHelpers.callStaticMethod<String>(WebViewFactory::class.java, "getDataDirectorySuffix"))

        ShadowApplication.setProcessName(app.packageName + ":AppMetrica")
        // onCreate is called again by hand so the application's start code sees the new process
        // name.
        app.onCreate()
        assertEquals("metrica", ReflectionHelpers.callStaticMethod<String>(WebViewFactory::class.java, "getDataDirectorySuffix"))
    }
}
