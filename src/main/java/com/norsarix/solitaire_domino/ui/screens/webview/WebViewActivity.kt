/*
 * Loads a game page into a WebView, lets the page's script drive the activity, and shows throttled
 * interstitial ads. onCreate sets the layout, loads the address, configures the WebView, and
 * creates the Ads object with a first interstitial. The page calls window.androidApp.showGame and
 * showMenu, which set isMenuScreen for onBackPressed. showGame always asks for an ad, while
 * onResume and showMenu ask only once adsTime is nonzero, that is, after the first ad was shown.
 */
package com.norsarix.solitaire_domino.ui.screens.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norsarix.solitaire_domino.Constants
import com.norsarix.solitaire_domino.R
import com.norsarix.solitaire_domino.models.ads.Ads
import com.norsarix.solitaire_domino.utils.Logger
import java.util.Date

/**
 * Hosts the game page, from the app's assets unless launch names another address, and bridges it
 * to the back button and interstitial ads.
 */
class WebViewActivity : AppCompatActivity() {

    companion object {

        /**
         * Passes the address in the "url" extra, which initData loads, or the bundled index.html
         * when the extra is absent.
         */
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private var ads: Ads? = null
    /**
     * Epoch seconds of the last interstitial shown, and zero until the first one, which gates
     * onResume and showMenu.
     */
    private var adsTime: Long = 0
    /**
     * Epoch milliseconds of the last exit toast, compared with Constants.EXIT_DELAY.
     */
    private var exitTime: Long = 0
    private val webView: WebView by lazy { findViewById(R.id.webview) }

    private val logger = Logger()

    private var isMenuScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        initData()
        initViews()
        initAds()
    }

    override fun onResume() {
        super.onResume()
        if (adsTime > 0) {
            showAds()
        }
    }

    private fun initAds() {
        ads = Ads.create(this, logger).apply {
            initInterstitial()
        }
    }

    private fun showAds() {
        // JavascriptInterface methods run on a WebView background thread, so this moves the timing
        // check and the ad calls onto the main thread.
        runOnUiThread {
            val cur = Date().time / 1000
            logger.d("Ads time: ${cur - adsTime}")
            // Allows at most one ad per 30 seconds: last shown at 1000, now 1025 gives 25 and is
            // skipped, and 1031 shows the ad, stores 1031, and preloads the next interstitial.
            if (cur - adsTime > 30) {
                adsTime = cur
                ads?.showInterstitial()
                ads?.initInterstitial()
            }
        }
    }

    private fun initData() {
        webView.loadUrl(intent.getStringExtra("url") ?: "file:///android_asset/index.html")
    }

    private fun initViews() {
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = false
        webView.settings.displayZoomControls = false
        webView.settings.domStorageEnabled = true

        // The page reaches this bridge as window.androidApp.
        webView.addJavascriptInterface(JsWebInterface(this), "androidApp")

        webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val message = consoleMessage.message() + ":" + consoleMessage.lineNumber()
                Log.d("WebView", message)
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    logger.e(message)
                }
                // Returning true marks the message as handled by this client.
                return true
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!isMenuScreen) {
            // Asks the page to run its global showMenu(); isMenuScreen changes only when the page
            // calls back through the bridge.
            webView.loadUrl("javascript:(function f() { showMenu() })()")
        } else {
            val current = Date().time
            // Needs two presses: the first shows the toast and stores its time, and a second
            // within EXIT_DELAY milliseconds falls through to the default back handling.
            if (current - exitTime > Constants.EXIT_DELAY) {
                Toast.makeText(this, getString(R.string.message_exit), Toast.LENGTH_SHORT).show()
                exitTime = current
            } else {
                super.onBackPressed()
            }
        }
    }

    inner class JsWebInterface(private val context: Context) {
        @JavascriptInterface
        fun showMenu() {
            isMenuScreen = true
            if (adsTime > 0) {
                showAds()
            }
        }

        @JavascriptInterface
        fun showGame() {
            isMenuScreen = false
            // adsTime starts at zero, so the first game start always shows an ad and enables the
            // later checks.
            showAds()
        }
    }
}
