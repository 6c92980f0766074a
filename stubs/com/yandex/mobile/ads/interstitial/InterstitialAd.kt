// Stand-in for the Yandex Mobile Ads SDK, which is not served here: only what the app calls.
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.onMainThread

interface InterstitialAdLoadListener {
    fun onAdLoaded(loadedAd: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface InterstitialAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdClicked()
    fun onAdDismissed()
    fun onAdImpression(impressionData: ImpressionData?)
}

class InterstitialAd internal constructor() {
    private var listener: InterstitialAdEventListener? = null
    private var shown = false

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }

    /** An ad shows once; showing it again fails. */
    fun show(activity: Activity) {
        if (shown) listener?.onAdFailedToShow(AdError("The ad has already been shown")) else listener?.onAdShown()
        shown = true
    }
}

class InterstitialAdLoader(context: Context) {
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(adRequestConfiguration: AdRequestConfiguration) {
        // Ignores the configuration and always answers with a fresh ad. The SDK loader requests
        // one over the network and can report onAdFailedToLoad.
        onMainThread { listener?.onAdLoaded(InterstitialAd()) }
    }
}
