/*
 * Wraps the Yandex Mobile Ads SDK behind the app's Ads interface, for banner, template native,
 * custom native, interstitial and rewarded ads. Each init method finds or builds its view or
 * loader, picks a dark or light ad theme, attaches listeners and starts an asynchronous load. Load
 * callbacks either make the ad's view visible or store the loaded full-screen ad in a field, and
 * the show methods later read those fields. Interstitials are cleared once shown, so a fresh
 * initInterstitial must run before the next show. Nearly every SDK call is wrapped so that a
 * thrown error is logged instead of propagated.
 */
package com.norsarix.solitaire_domino.models.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.norsarix.solitaire_domino.R
import com.norsarix.solitaire_domino.utils.Logger
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.AdTheme
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

class YandexAds(
    private val activity: Activity,
    private val logger: Logger
) : Ads() {

    /**
     * Static entry point, so the SDK can be initialized before any YandexAds instance or activity
     * wrapper exists.
     */
    companion object {

        fun init(context: Context) {
            MobileAds.initialize(context) {
                // A fresh Logger is created because the companion object cannot reach the
                // instance's logger field.
                Logger().d("Yandex ads initialized")
            }
        }
    }

    /**
     * Remembers which banner view was last configured. It is compared by reference, so swapping in
     * a new layout triggers the setup again.
     */
    private var bannerInit: View? = null
    /**
     * Holds at most one loaded, unshown interstitial. It is written by the load callback and
     * cleared by showInterstitial.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts calls to showInterstitialWithCounter over this instance's lifetime. Nothing shown
     * here resets it.
     */
    private var interstitialCounter = 0
    /**
     * Last loaded rewarded ad. A later successful load overwrites it.
     */
    private var rewardedAd: RewardedAd? = null

    override fun initBanner(view: View?) {
        try {
            // The lookup inside the given view comes first, and the activity is searched when view
            // is null or lacks the id. If neither finds it, the next use of bannerAdView fails and
            // the outer catch logs the error.
            val bannerAdView = view?.findViewById<BannerAdView>(R.id.banner_ad_view) ?: activity.findViewById(R.id.banner_ad_view)
            // The ad unit id and the sticky size are applied only on the first call for each banner
            // view. Later calls on the same view keep them and only attach a new listener and reload.
            if (bannerInit !== bannerAdView) {
                bannerAdView.setAdUnitId(activity.getString(R.string.yandex_banner_id))
                // -1: sticky banner stretched to the full width
                bannerAdView.setAdSize(BannerAdSize.stickySize(activity.applicationContext, -1))
            }
            // Set after the setup block, so a failure inside it leaves the view unmarked and the
            // next call retries the setup.
            bannerInit = bannerAdView
            // Read once per call, so a theme change takes effect only on the next initBanner.
            val isDarkTheme = isDarkTheme()
            // Replaces any listener from an earlier call. Only the latest call's callbacks react
            // to loads.
            bannerAdView.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    // The banner is revealed only on a successful load. A failed load leaves its
                    // visibility as the layout set it.
                    bannerAdView.visibility = View.VISIBLE
                    logger.d("Banner onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Banner onAdFailedToLoad ${error.code}:${error.description}")
                }

                override fun onAdClicked() {
                }

                override fun onLeftApplication() {
                }

                override fun onReturnedToApplication() {
                }

                override fun onImpression(impressionData: ImpressionData?) {
                }
            })
            // The request carries the theme as a preference, and the SDK may still serve any
            // creative.
            bannerAdView.loadAd(AdRequest.Builder().setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT).build())
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    override fun initNative(view: View?) {
        initNative(view, R.id.native_banner_ad_view, R.string.yandex_native_id)
    }

    /**
     * Shared by the public initNative overload. The view id and the ad unit string resource are
     * parameters, so other native slots can reuse the same styling and loading path.
     */
    private fun initNative(view: View?, viewId: Int, adUnitId: Int) {
        try {
            // Same lookup order as the banner: inside view first, then the whole activity.
            val nativeBannerView = view?.findViewById<NativeBannerView>(viewId) ?: activity.findViewById(viewId)

            // One near-black color serves two roles: the background and button fill in dark theme,
            // and the title and button text in light theme. This keeps the text legible against
            // the opposite background.
            val darkColor = Color.parseColor("#141414")
            val isDarkTheme = isDarkTheme()
            val nativeTemplateAppearance = NativeTemplateAppearance.Builder()
                .withBannerAppearance(
                    BannerAppearance.Builder()
                        .setBorderWidth(0f)
                        .setBackgroundColor(if (isDarkTheme) darkColor else Color.WHITE)
                        .build()
                )
                .withBodyAppearance(
                    TextAppearance.Builder()
                        .setTextColor(if (isDarkTheme) Color.LTGRAY else Color.DKGRAY)
                        .build()
                )
                .withTitleAppearance(
                    TextAppearance.Builder()
                        .setTextColor(if (isDarkTheme) Color.WHITE else darkColor)
                        .build()
                )

                .withCallToActionAppearance(
                    ButtonAppearance.Builder()
                        .setNormalColor(if (isDarkTheme) darkColor else Color.WHITE)
                        .setTextAppearance(
                            TextAppearance.Builder()
                                .setTextColor(if (isDarkTheme) Color.WHITE else darkColor)
                                .build()
                        )
                        .build()
                )
                .build()

            // The appearance is applied before the load starts, so the template is already styled
            // when setAd runs in the callback.
            nativeBannerView.applyAppearance(nativeTemplateAppearance)

            // A new loader is created per call. Its listener captures this call's
            // nativeBannerView, so each load fills only the view found here.
            val adLoader = NativeAdLoader(activity.applicationContext)
            adLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    try {
                        // The view is made visible before setAd. If setAd throws, the view stays
                        // visible, the error is logged, and the load is still logged as successful
                        // below.
                        nativeBannerView.visibility = View.VISIBLE
                        nativeBannerView.setAd(nativeAd)
                    } catch (e: Throwable) {
                        logger.e(e)
                    }
                    logger.d("Native onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Native onAdFailedToLoad ${error.code}:${error.description}")
                }
            })

            // Images are fetched with the ad, so the template has its media ready when setAd binds
            // it.
            val adRequestConfiguration = NativeAdRequestConfiguration.Builder(activity.getString(adUnitId)).setShouldLoadImagesAutomatically(true).setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT).build()

            adLoader.loadAd(adRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Fills a hand-built NativeAdView layout instead of the SDK template. Each asset view is
     * looked up by id inside the container and handed to the SDK binder.
     */
    override fun initNativeCustom(view: View?) {
        try {
            // The container is found the same way as the other views: inside view, then the
            // activity.
            val adView = view?.findViewById<NativeAdView>(R.id.native_ad_container) ?: activity.findViewById(R.id.native_ad_container)
            // Unlike the other methods, the theme comes from AppCompat's default night mode. Only
            // an explicit MODE_NIGHT_YES counts as dark, so follow-system or unset modes request a
            // light ad.
            val isDarkTheme = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            val adLoader = NativeAdLoader(activity.applicationContext)
            adLoader.setNativeAdLoadListener(object : NativeAdLoadListener {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    try {
                        // Create the ad view binder that maps your custom views to native ad assets.
                        val viewBinder = NativeAdViewBinder.Builder(adView)
                            .setAgeView(adView.findViewById(R.id.age))
                            .setBodyView(adView.findViewById(R.id.body))
                            .setCallToActionView(adView.findViewById(R.id.call_to_action))
                            .setDomainView(adView.findViewById(R.id.domain))
                            .setFaviconView(adView.findViewById(R.id.favicon))
                            .setFeedbackView(adView.findViewById(R.id.feedback))
                            .setIconView(adView.findViewById(R.id.icon))
                            .setMediaView(adView.findViewById(R.id.media))
                            .setPriceView(adView.findViewById(R.id.price))
                            .setRatingView(adView.findViewById(R.id.rating))
                            .setReviewCountView(adView.findViewById(R.id.review_count))
                            .setSponsoredView(adView.findViewById(R.id.sponsored))
                            .setTitleView(adView.findViewById(R.id.title))
                            .setWarningView(adView.findViewById(R.id.warning))
                            .build()

                        // Bind the native ad to the native ad view.
                        nativeAd.bindNativeAd(viewBinder)

                        // The listener is attached after binding. Of its events, only impressions
                        // are logged, with the SDK's raw impression data.
                        nativeAd.setNativeAdEventListener(object : NativeAdEventListener {
                            override fun onAdClicked() {
                            }

                            override fun onLeftApplication() {
                            }

                            override fun onReturnedToApplication() {
                            }

                            override fun onImpression(impressionData: ImpressionData?) {
                                logger.d("Native onImpression " + impressionData?.rawData)
                            }
                        })
                        // Set last, so the container is revealed only when the binding and
                        // listener setup both succeed.
                        adView.visibility = View.VISIBLE
                    } catch (e: Throwable) {
                        logger.e(e)
                    }
                    logger.d("Native onAdLoaded")
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    logger.d("Native onAdFailedToLoad ${error.code}:${error.description}")
                }
            })

            // Always uses the yandex_native_id unit, the same unit as initNative.
            val adRequestConfiguration = NativeAdRequestConfiguration.Builder(activity.getString(R.string.yandex_native_id)).setShouldLoadImagesAutomatically(true).setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT).build()

            adLoader.loadAd(adRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * With showAfterLoading true the ad is shown as soon as it arrives. Otherwise it waits in
     * interstitialAd for a later showInterstitial call.
     */
    override fun initInterstitial(showAfterLoading: Boolean) {
        try {
            val isDarkTheme = isDarkTheme()
            val adLoader = InterstitialAdLoader(activity.applicationContext)
            adLoader.setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(loadedAd: InterstitialAd) {
                    logger.d("Interstitial onAdLoaded")
                    // The newly loaded ad replaces any earlier one. Until a load succeeds,
                    // showInterstitial keeps using the previous ad if it has not been shown, or
                    // does nothing.
                    interstitialAd = loadedAd
                    // Each new ad gets its own listener. Show failures are logged as errors, and
                    // the other events are ignored.
                    interstitialAd?.setAdEventListener(object : InterstitialAdEventListener {
                        override fun onAdShown() {
                            logger.d("Interstitial onAdShown")
                        }

                        override fun onAdFailedToShow(adError: AdError) {
                            logger.e("Interstitial onAdFailedToShow ${adError.description}")
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdDismissed() {
                        }

                        override fun onAdImpression(impressionData: ImpressionData?) {
                        }
                    })
                    if (showAfterLoading) {
                        // Calls the shared show path, so the ad just stored is displayed and the
                        // field is cleared in one step.
                        showInterstitial()
                    }
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    // A failed load leaves interstitialAd unchanged, so an earlier unshown ad can
                    // still be shown.
                    logger.e("Interstitial onAdFailedToLoad ${error.code}:${error.description}")
                }
            })

            val adRequestConfiguration =
                AdRequestConfiguration.Builder(activity.getString(R.string.yandex_interstitial_id))
                    .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT).build()

            adLoader.loadAd(adRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Does nothing if no interstitial has loaded since the last show, as an ad shows only once.
     * Errors thrown by the SDK are logged rather than propagated.
     */
    override fun showInterstitial() {
        try {
            // If show throws, the catch skips the clearing step, so the same ad stays stored and
            // the next call tries it again.
            interstitialAd?.show(activity)
            interstitialAd = null
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Shows an interstitial on every count-th call, plus the very first call when withFirst is
     * true. With count = 3 and withFirst = true it shows on calls 1, 3, 6, 9; with withFirst =
     * false, on calls 3, 6, 9. Each show loads the next ad. count must be non-zero, since zero
     * makes the modulo throw ArithmeticException, which is not caught here.
     */
    override fun showInterstitialWithCounter(count: Int, withFirst: Boolean) {
        logger.d("Interstitial ad counter $interstitialCounter")
        // Evaluated before the increment, so only the very first call (counter still 0) can take
        // the withFirst path.
        val showInterstitial = interstitialCounter == 0 && withFirst
        interstitialCounter += 1
        // Example with count = 2 and withFirst = false: the counter becomes 1, 2, 3, 4, and the ad
        // shows on calls 2 and 4.
        if (showInterstitial || (interstitialCounter % count == 0)) {
            showInterstitial()
            // Requests a replacement right after a show, because showInterstitial has just emptied
            // the field.
            initInterstitial()
        }
    }

    /**
     * onSuccess is captured by this load's listener. It runs only if the user earns the reward on
     * the ad loaded by this call.
     */
    override fun initRewarded(showAfterLoading: Boolean, onSuccess: () -> Unit) {
        try {
            val isDarkTheme = isDarkTheme()
            val adLoader = RewardedAdLoader(activity.applicationContext)
            adLoader.setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdLoaded(loadedAd: RewardedAd) {
                    logger.d("Rewarded onAdLoaded")
                    // Overwrites any earlier ad. The earlier ad's listener, with its own
                    // onSuccess, is no longer reachable through this field.
                    rewardedAd = loadedAd
                    rewardedAd?.setAdEventListener(object : RewardedAdEventListener {
                        override fun onAdShown() {
                            logger.d("Rewarded onAdShown")
                        }

                        override fun onAdFailedToShow(adError: AdError) {
                            logger.e("Rewarded onAdFailedToShow ${adError.description}")
                        }

                        override fun onAdDismissed() {
                        }

                        override fun onAdClicked() {
                        }

                        override fun onRewarded(reward: Reward) {
                            logger.d("Rewarded was rewarded.")
                            // Invoked from the SDK callback for each reward event on this ad. It
                            // is the only place where the caller's success action runs.
                            onSuccess()
                        }

                        override fun onAdImpression(impressionData: ImpressionData?) {
                        }
                    })

                    if (showAfterLoading) {
                        // Shows immediately through showRewarded, which uses the ad just stored.
                        showRewarded()
                    }
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    // On failure the field keeps any previously loaded ad, and onSuccess is not
                    // called.
                    logger.e("Rewarded onAdFailedToLoad ${error.code}:${error.description}")
                }
            })

            val adRequestConfiguration =
                AdRequestConfiguration.Builder(activity.getString(R.string.yandex_rewarded_id))
                    .setPreferredTheme(if (isDarkTheme) AdTheme.DARK else AdTheme.LIGHT).build()

            adLoader.loadAd(adRequestConfiguration)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }

    /**
     * Does nothing until a rewarded load has succeeded. The field is not cleared here, so it keeps
     * pointing at the same ad after the show.
     */
    override fun showRewarded() {
        try {
            rewardedAd?.show(activity)
        } catch (e: Throwable) {
            logger.e(e)
        }
    }
}
