// Stand-in for the Yandex Mobile Ads SDK, which is not served here: only what the app calls.
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.AdTheme
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.onMainThread

/** What a view must be to show an ad's rating. */
interface Rating

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

/** The ad's asset views by asset name, and the view that holds them. */
class NativeAdViewBinder private constructor(val nativeAdView: NativeAdView, val assetViews: Map<String, View?>) {
    class Builder(private val nativeAdView: NativeAdView) {
        private val views = mutableMapOf<String, View?>()
        fun setAgeView(view: TextView?) = apply { views["age"] = view }
        fun setBodyView(view: TextView?) = apply { views["body"] = view }
        fun setCallToActionView(view: Button?) = apply { views["call_to_action"] = view }
        fun setDomainView(view: TextView?) = apply { views["domain"] = view }
        fun setFaviconView(view: ImageView?) = apply { views["favicon"] = view }
        fun setFeedbackView(view: ImageView?) = apply { views["feedback"] = view }
        fun setIconView(view: ImageView?) = apply { views["icon"] = view }
        fun setMediaView(view: MediaView?) = apply { views["media"] = view }
        fun setPriceView(view: TextView?) = apply { views["price"] = view }
        fun <T> setRatingView(view: T?) where T : View, T : Rating = apply { views["rating"] = view }
        fun setReviewCountView(view: TextView?) = apply { views["review_count"] = view }
        fun setSponsoredView(view: TextView?) = apply { views["sponsored"] = view }
        fun setTitleView(view: TextView?) = apply { views["title"] = view }
        fun setWarningView(view: TextView?) = apply { views["warning"] = view }
        fun build() = NativeAdViewBinder(nativeAdView, views)
    }
}

interface NativeAdEventListener {
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}

class NativeAd internal constructor() {
    private var binder: NativeAdViewBinder? = null
    private var listener: NativeAdEventListener? = null

    /**
     * Only keeps the binder and puts no asset into any view, whereas the SDK fills the bound views
     * with the ad's assets.
     */
    fun bindNativeAd(binder: NativeAdViewBinder) {
        this.binder = binder
    }

    fun setNativeAdEventListener(listener: NativeAdEventListener?) {
        this.listener = listener
    }
}

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

class NativeAdRequestConfiguration private constructor(
    val adUnitId: String,
    val shouldLoadImagesAutomatically: Boolean,
    val preferredTheme: AdTheme?
) {
    class Builder(private val adUnitId: String) {
        private var loadImages = false
        private var theme: AdTheme? = null
        fun setShouldLoadImagesAutomatically(load: Boolean) = apply { loadImages = load }
        fun setPreferredTheme(theme: AdTheme) = apply { this.theme = theme }
        fun build() = NativeAdRequestConfiguration(adUnitId, loadImages, theme)
    }
}

class NativeAdLoader(context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(nativeAdRequestConfiguration: NativeAdRequestConfiguration) {
        // Ignores the configuration and always loads an empty ad. The SDK requests one over the
        // network and may call onAdFailedToLoad.
        onMainThread { listener?.onAdLoaded(NativeAd()) }
    }
}
