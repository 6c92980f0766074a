/*
 * A rating bar that also implements the Yandex Mobile Ads native Rating interface, so native ad
 * layouts can bind a star rating to it, and both constructors default to appcompat's
 * ratingBarStyle.
 */
package com.norsarix.solitaire_domino.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatRatingBar
import com.yandex.mobile.ads.nativeads.Rating

class RatingView : AppCompatRatingBar, Rating {

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.ratingBarStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.ratingBarStyle
    ) : super(
        context,
        attrs,
        defStyleAttr
    )
}
