/*
 * Declares the ad operations screens call, with a companion factory hiding the provider: init does
 * one-time setup from a Context, and create returns a YandexAds bound to an Activity and Logger.
 */
package com.norsarix.solitaire_domino.models.ads

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.solitaire_domino.utils.Logger

abstract class Ads {
    companion object {
        fun init(context: Context) {
            YandexAds.init(context)
        }

        fun create(activity: Activity, logger: Logger): Ads =
            YandexAds(activity, logger)
    }

    /**
     * True only when the app-wide default is forced to MODE_NIGHT_YES; follow-system returns false
     * even on a dark system.
     */
    protected fun isDarkTheme() =
        (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)

    abstract fun initNative(view: View? = null)
    abstract fun initNativeCustom(view: View? = null)
    abstract fun initBanner(view: View? = null)
    abstract fun initInterstitial(showAfterLoading: Boolean = false)
    abstract fun initRewarded(showAfterLoading: Boolean = false, onSuccess: () -> Unit = { })
    abstract fun showInterstitial()
    abstract fun showRewarded()
    abstract fun showInterstitialWithCounter(count: Int, withFirst: Boolean = true)
}
