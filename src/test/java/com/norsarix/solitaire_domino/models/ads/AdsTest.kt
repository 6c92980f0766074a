/*
 * Tests Ads against the ad stubs under Robolectric. Each test gets a fresh WebViewActivity, an Ads
 * from Ads.create and an inflated ad_views layout. The stub loaders answer through tasks posted to
 * the main looper, so a test idles the looper before it expects a load to have arrived. Results
 * are read from ShadowLog as counts of messages with a given prefix and counts of error-level
 * entries, which add up over the whole test.
 */
package com.norsarix.solitaire_domino.models.ads

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.solitaire_domino.R
import com.norsarix.solitaire_domino.ui.screens.webview.WebViewActivity
import com.norsarix.solitaire_domino.ui.views.RatingView
import com.norsarix.solitaire_domino.utils.Logger
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
    private val ads = Ads.create(activity, Logger())
    private val adViews = LayoutInflater.from(activity).inflate(R.layout.ad_views, null)

    private fun logged(prefix: String) = ShadowLog.getLogs().count { it.msg.startsWith(prefix) }
    private fun errors() = ShadowLog.getLogs().count { it.type == Log.ERROR }
    /**
     * Runs the tasks the stub loaders posted, which delivers their onAdLoaded answers.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The default night mode is process-wide static state, so it is reset here and the next test
     * starts in the system mode.
     */
    @After
    fun lightTheme() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun interstitialShowsOnceLoadedOrRightAfterLoadingWhenAsked() {
        // Asked before any ad has loaded, this call is expected to show nothing, even after the
        // load below is answered.
        ads.showInterstitial()
        ads.initInterstitial()
        idle()
        assertEquals(0, logged("Interstitial onAdShown"))
        ads.showInterstitial()
        assertEquals(1, logged("Interstitial onAdShown"))

        // With showAfterLoading the ad is expected to show as soon as the load is answered, with
        // no further show call.
        ads.initInterstitial(showAfterLoading = true)
        idle()
        assertEquals(2, logged("Interstitial onAdShown"))
    }

    @Test
    fun interstitialCounterShowsOnEveryCountthCallAndTheFirstWhenAsked() {
        // A fresh Ads is built on each call, so the counter starts from zero. With a count of 3,
        // calls 3 and 6 show, and withFirst adds call 1 without moving that schedule. A stub
        // interstitial shows only once, so idle() after each call lets any load the call started
        // answer before the next call.
        fun shownOn(withFirst: Boolean): List<Int> {
            val counted = Ads.create(activity, Logger()).apply { initInterstitial() }
            idle()
            return (1..6).filter { call ->
                val before = logged("Interstitial onAdShown")
                counted.showInterstitialWithCounter(3, withFirst)
                idle()
                logged("Interstitial onAdShown") > before
            }
        }
        assertEquals(listOf(1, 3, 6), shownOn(withFirst = true))
        assertEquals(listOf(3, 6), shownOn(withFirst = false))
    }

    @Test
    fun rewardedRewardsOnlyWhenShown() {
        var rewards = 0
        ads.initRewarded { rewards++ }
        idle()
        assertEquals(0, rewards)
        ads.showRewarded()
        // No idle is needed here, because the stub's show calls onRewarded synchronously.
        assertEquals(1, rewards)

        ads.initRewarded(showAfterLoading = true) { rewards++ }
        idle()
        assertEquals(2, rewards)
    }

    @Test
    fun bannerIsSetUpOnceShownWhenLoadedAndAMissingViewIsOnlyLogged() {
        val banner = adViews.findViewById<BannerAdView>(R.id.banner_ad_view)
        ads.initBanner(adViews)
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("demo-banner-yandex", banner.adUnitId)

        // A unit id set between the two initBanner calls must survive the second call, which shows
        // the banner is set up only once.
        banner.setAdUnitId("own-unit")
        ads.initBanner(adViews)
        assertEquals("own-unit", banner.adUnitId)
        assertEquals(0, errors())

        // A newly inflated layout counts as a new banner and is set up and shown again.
        val recreated = LayoutInflater.from(activity).inflate(R.layout.ad_views, null)
        ads.initBanner(recreated)
        idle()
        assertEquals(View.VISIBLE, recreated.findViewById<View>(R.id.banner_ad_view).visibility)

        // Without a view the call is expected to log exactly one error rather than throw.
        ads.initBanner()
        assertEquals(1, errors())
    }

    @Test
    fun nativeTemplateTakesTheThemeColoursAndShowsTheAd() {
        val template = adViews.findViewById<View>(R.id.native_banner_ad_view)
        ads.initNative(adViews)
        idle()
        assertEquals(View.VISIBLE, template.visibility)
        // The stub template's applyAppearance calls setBackgroundColor, which is why the
        // background is a ColorDrawable.
        assertEquals(Color.WHITE, (template.background as ColorDrawable).color)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        // No idle here: the test expects the night colour to be applied synchronously by
        // initNative.
        ads.initNative(adViews)
        assertEquals(Color.parseColor("#141414"), (template.background as ColorDrawable).color)
    }

    @Test
    fun customNativeAdBindsItsAssetViewsWithARatingView() {
        ads.initNativeCustom(adViews)
        idle()
        val rating = adViews.findViewById<View>(R.id.rating)
        assertTrue(rating is RatingView)
        assertEquals(View.VISIBLE, adViews.findViewById<View>(R.id.native_ad_container).visibility)
        assertEquals(1, logged("Native onAdLoaded"))
        assertEquals(0, errors())
    }
}
