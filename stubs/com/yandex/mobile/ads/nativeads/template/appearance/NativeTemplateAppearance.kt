// Stand-in for the Yandex Mobile Ads SDK, which is not served here: only what the app calls.
package com.yandex.mobile.ads.nativeads.template.appearance

class NativeTemplateAppearance private constructor(
    val bannerAppearance: BannerAppearance?,
    val bodyAppearance: TextAppearance?,
    val titleAppearance: TextAppearance?,
    val callToActionAppearance: ButtonAppearance?
) {
    class Builder {
        private var banner: BannerAppearance? = null
        private var body: TextAppearance? = null
        private var title: TextAppearance? = null
        private var callToAction: ButtonAppearance? = null
        fun withBannerAppearance(appearance: BannerAppearance) = apply { banner = appearance }
        fun withBodyAppearance(appearance: TextAppearance) = apply { body = appearance }
        fun withTitleAppearance(appearance: TextAppearance) = apply { title = appearance }
        fun withCallToActionAppearance(appearance: ButtonAppearance) = apply { callToAction = appearance }
        fun build() = NativeTemplateAppearance(banner, body, title, callToAction)
    }
}

class BannerAppearance private constructor(val borderWidth: Float, val backgroundColor: Int) {
    class Builder {
        private var border = 0f
        private var background = 0
        fun setBorderWidth(width: Float) = apply { border = width }
        fun setBackgroundColor(color: Int) = apply { background = color }
        fun build() = BannerAppearance(border, background)
    }
}

class TextAppearance private constructor(val textColor: Int) {
    class Builder {
        private var color = 0
        fun setTextColor(color: Int) = apply { this.color = color }
        fun build() = TextAppearance(color)
    }
}

class ButtonAppearance private constructor(val normalColor: Int, val textAppearance: TextAppearance?) {
    class Builder {
        private var color = 0
        private var text: TextAppearance? = null
        fun setNormalColor(color: Int) = apply { this.color = color }
        fun setTextAppearance(appearance: TextAppearance) = apply { text = appearance }
        fun build() = ButtonAppearance(color, text)
    }
}
