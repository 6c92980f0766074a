// Stand-in for the Yandex Mobile Ads SDK, which is not served here: only what the app calls.
package com.yandex.mobile.ads.nativeads.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance

/** A template that shows a native ad in the colours of the appearance applied to it. */
class NativeBannerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var ad: NativeAd? = null

    fun applyAppearance(appearance: NativeTemplateAppearance) {
        appearance.bannerAppearance?.let { setBackgroundColor(it.backgroundColor) }
    }

    fun setAd(ad: NativeAd) {
        this.ad = ad
    }
}
