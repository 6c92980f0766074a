// Stand-in for the Yandex Mobile Ads SDK, which is not served here: only what the app calls.
// No network, no ad content and no UI of its own; loads answer on the main thread.
package com.yandex.mobile.ads.common

import android.content.Context
import android.os.Handler
import android.os.Looper

fun interface InitializationListener {
    fun onInitializationCompleted()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        listener.onInitializationCompleted()
    }
}

enum class AdTheme { LIGHT, DARK }

interface ImpressionData {
    val rawData: String
}

class AdError(val description: String)

class AdRequestError(val code: Int, val description: String)

class AdRequest private constructor(val preferredTheme: AdTheme?) {
    class Builder {
        private var theme: AdTheme? = null
        fun setPreferredTheme(theme: AdTheme) = apply { this.theme = theme }
        fun build() = AdRequest(theme)
    }
}

class AdRequestConfiguration private constructor(val adUnitId: String, val preferredTheme: AdTheme?) {
    class Builder(private val adUnitId: String) {
        private var theme: AdTheme? = null
        fun setPreferredTheme(theme: AdTheme) = apply { this.theme = theme }
        fun build() = AdRequestConfiguration(adUnitId, theme)
    }
}

/** Answers a load later on the main thread, as a load over the network would. */
internal fun onMainThread(answer: () -> Unit) {
    Handler(Looper.getMainLooper()).post(answer)
}
