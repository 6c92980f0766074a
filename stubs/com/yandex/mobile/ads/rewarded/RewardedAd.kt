// Stand-in for the Yandex Mobile Ads SDK, which is not served here: only what the app calls.
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.onMainThread

class Reward internal constructor()

interface RewardedAdLoadListener {
    fun onAdLoaded(loadedAd: RewardedAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onRewarded(reward: Reward)
    fun onAdImpression(impressionData: ImpressionData?)
}

class RewardedAd internal constructor() {
    private var listener: RewardedAdEventListener? = null

    fun setAdEventListener(listener: RewardedAdEventListener?) {
        this.listener = listener
    }

    /** A shown ad is watched to its end: the reward comes before the dismissal. */
    fun show(activity: Activity) {
        listener?.run {
            onAdShown()
            onRewarded(Reward())
            onAdDismissed()
        }
    }
}

class RewardedAdLoader(context: Context) {
    private var listener: RewardedAdLoadListener? = null

    fun setAdLoadListener(listener: RewardedAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(adRequestConfiguration: AdRequestConfiguration) {
        onMainThread { listener?.onAdLoaded(RewardedAd()) }
    }
}
