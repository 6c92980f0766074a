/*
 * Tests WebViewActivity under Robolectric. Each test sets up the activity and takes its WebView
 * and the object registered as the "androidApp" JavaScript interface. The tests call that object's
 * methods directly, as the page's script would. They check launching, the asset page, console
 * routing, back navigation and interstitial timing, all through Robolectric shadows: the last
 * loaded URL, the started intent, toasts and logs.
 */
package com.norsarix.solitaire_domino.ui.screens.webview

import android.os.Looper
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebView
import com.norsarix.solitaire_domino.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val controller = Robolectric.buildActivity(WebViewActivity::class.java).setup()
    private val activity = controller.get()
    private val webView = activity.findViewById<WebView>(R.id.webview)
    /**
     * The cast fails the test if the object registered under "androidApp" is not a JsWebInterface.
     */
    private val bridge = shadowOf(webView).getJavascriptInterface("androidApp") as WebViewActivity.JsWebInterface

    private fun logged(prefix: String) = ShadowLog.getLogs().count { it.msg.startsWith(prefix) }

    @Test
    fun launchOpensTheGamePageWithItsSettings() {
        WebViewActivity.launch(activity, "file:///android_asset/index.html")
        // Robolectric records the started intent rather than running it, so the intent is built
        // into a second activity by hand.
        val intent = shadowOf(activity).nextStartedActivity
        val launched = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val launchedView = launched.findViewById<WebView>(R.id.webview)

        assertEquals("file:///android_asset/index.html", shadowOf(launchedView).lastLoadedUrl)
        assertTrue(launchedView.settings.javaScriptEnabled && launchedView.settings.domStorageEnabled)
        assertFalse(launchedView.settings.builtInZoomControls || launchedView.settings.displayZoomControls)
    }

    @Test
    fun pageIsAnAssetWithTheBridgeCalls() {
        // The asset must call the bridge methods by these exact names, and it must define the
        // showMenu function that the back key invokes.
        val page = activity.assets.open("index.html").bufferedReader().readText()
        assertTrue(page.contains("androidApp.showGame()"))
        assertTrue(page.contains("androidApp.showMenu()"))
        assertTrue(page.contains("function showMenu()"))
    }

    @Test
    fun consoleGoesToLogcatAndOnlyErrorsToTheLogger() {
        val client = shadowOf(webView).webChromeClient
        client.onConsoleMessage(ConsoleMessage("note", "index.html", 3, ConsoleMessage.MessageLevel.LOG))
        client.onConsoleMessage(ConsoleMessage("broken", "index.html", 7, ConsoleMessage.MessageLevel.ERROR))

        val webViewLogs = ShadowLog.getLogsForTag("WebView").map { it.msg }
        // Both levels go to the "WebView" tag as "message:line", for example "broken:7".
        assertEquals(listOf("note:3", "broken:7"), webViewLogs)
        // Only the ERROR message is expected among error-level entries. Just its first line is
        // compared, so anything the logger appends after it does not matter.
        assertEquals(listOf("broken:7"), ShadowLog.getLogs().filter { it.type == Log.ERROR }.map { it.msg.lines()[0] })
    }

    @Test
    fun backReturnsToTheMenuInAGameAndExitsOnASecondPressOnTheMenu() {
        bridge.showGame()
        activity.onBackPressed()
        // In a game, back runs the page's showMenu through a javascript: URL instead of leaving.
        assertEquals("javascript:(function f() { showMenu() })()", shadowOf(webView).lastLoadedUrl)
        assertFalse(activity.isFinishing)

        bridge.showMenu()
        activity.onBackPressed()
        // On the menu, the first back only shows the exit toast, and the second back finishes the
        // activity.
        assertEquals(activity.getString(R.string.message_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun interstitialShowsOnAGameAtMostOncePer30Seconds() {
        // Setup alone is expected to have loaded one interstitial.
        assertEquals(1, logged("Interstitial onAdLoaded"))
        bridge.showMenu()
        controller.pause().resume()
        assertEquals(0, logged("Interstitial onAdShown"))

        bridge.showGame()
        // The idle lets the load started after this show answer, which makes the onAdLoaded count
        // 2.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, logged("Interstitial onAdShown"))
        assertEquals(2, logged("Interstitial onAdLoaded"))
        bridge.showGame()
        bridge.showMenu()
        // Both calls fall within 30 s of the last show, so the shown count stays 1.
        assertEquals(1, logged("Interstitial onAdShown"))

        // Once the last ad is 31 s old, the menu and a return to the app show one each.
        ReflectionHelpers.setField(activity, "adsTime", Date().time / 1000 - 31)
        bridge.showMenu()
        assertEquals(2, logged("Interstitial onAdShown"))
        // A stub interstitial shows only once, so this idle lets the replacement load answer
        // before the resume asks for an ad.
        shadowOf(Looper.getMainLooper()).idle()
        // The value is in seconds, because Date().time is in milliseconds. It is set back again
        // because the show on the menu started a new 30-second window.
        ReflectionHelpers.setField(activity, "adsTime", Date().time / 1000 - 31)
        controller.pause().resume()
        assertEquals(3, logged("Interstitial onAdShown"))
    }
}
