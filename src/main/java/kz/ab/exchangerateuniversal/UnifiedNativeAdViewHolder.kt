/*
 * Shows native ads in list rows. The holder registers a Google NativeAdView's asset views once,
 * and populate copies one ad into them, hiding the assets the ad lacks. nativeTemplateAppearance
 * builds a style for Yandex template ads that follows the current dark or light theme.
 */
package kz.ab.exchangerateuniversal

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * Holder of a Google native ad row. The layout's root is the NativeAdView; its asset views are
 * registered by id so the adapters can fill them.
 */
class UnifiedNativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * This is null when the row view is not a NativeAdView, and then init and populate do nothing.
     */
    val adView: NativeAdView? = view as? NativeAdView

    /**
     * Registration tells the ad view which child shows which asset. An id missing from the layout
     * comes back null from findViewById and is registered as null.
     */
    init {
        adView?.let {
            it.headlineView = it.findViewById(R.id.ad_headline)
            it.bodyView = it.findViewById(R.id.ad_body)
            it.callToActionView = it.findViewById(R.id.ad_call_to_action)
            it.iconView = it.findViewById(R.id.ad_app_icon)
            it.priceView = it.findViewById(R.id.ad_price)
            it.storeView = it.findViewById(R.id.ad_store)
            it.starRatingView = it.findViewById(R.id.ad_stars)
            it.advertiserView = it.findViewById(R.id.ad_advertiser)
            it.mediaView = it.findViewById<MediaView>(R.id.ad_media)
        }
    }

    /**
     * Fills the asset views (used by ExchangersAdapter and AdsAdapter). Each optional asset is
     * hidden when null and shown otherwise; setNativeAd comes last.
     */
    fun populate(nativeAd: NativeAd) {
        // Returns at once for a row that is not an ad view.
        val adView = adView ?: return
        (adView.headlineView as TextView).text = nativeAd.headline
        // Optional text assets go through setText. For example, an ad with no price leaves
        // priceView GONE.
        setText(adView.bodyView, nativeAd.body)
        setText(adView.callToActionView, nativeAd.callToAction)
        setText(adView.priceView, nativeAd.price)
        setText(adView.storeView, nativeAd.store)
        setText(adView.advertiserView, nativeAd.advertiser)
        val icon = nativeAd.icon
        // The drawable is set only for a non-null icon. Visibility is derived from the same null
        // check just below.
        if (icon != null) (adView.iconView as ImageView).setImageDrawable(icon.drawable)
        val iconVisibility = if (icon == null) View.GONE else View.VISIBLE
        adView.iconView?.visibility = iconVisibility
        // view2 is shown and hidden together with the icon.
        adView.findViewById<View>(R.id.view2)?.visibility = iconVisibility
        val rating = nativeAd.starRating
        // starRating is a Double narrowed to Float for the RatingBar; for example, 4.5 becomes
        // 4.5f.
        if (rating != null) (adView.starRatingView as RatingBar).rating = rating.toFloat()
        adView.starRatingView?.visibility = if (rating == null) View.GONE else View.VISIBLE
        adView.setNativeAd(nativeAd)
    }

    /**
     * Null text hides the view and leaves its old text in place. Non-null text shows the view and
     * replaces its text. The view must exist whenever the ad has that text, because the cast to
     * TextView fails on null.
     */
    private fun setText(view: View?, text: String?) {
        view?.visibility = if (text == null) View.GONE else View.VISIBLE
        if (text != null) (view as TextView).text = text
    }
}

/**
 * The Yandex template look the adapters use: dark or light banner and title, the same body and
 * call-to-action in both themes.
 */
fun nativeTemplateAppearance(context: Context): NativeTemplateAppearance {
    // The theme is read once per call, so an appearance built before a theme switch keeps its old
    // colors until this is called again.
    val dark = isDarkThemeOn(context)
    // Dark mode changes only the banner background and the title color. The button's fill, pressed
    // and border colors are identical and its border width is zero, so a press shows no color
    // change and no border is drawn.
    return NativeTemplateAppearance.Builder()
        .withBannerAppearance(
            BannerAppearance.Builder()
                .setBackgroundColor(if (dark) Color.parseColor("#1b1b1b") else Color.WHITE)
                .build()
        )
        .withTitleAppearance(TextAppearance.Builder().setTextColor(if (dark) Color.WHITE else Color.BLACK).build())
        .withBodyAppearance(TextAppearance.Builder().setTextColor(Color.parseColor("#ADAFB1")).build())
        .withCallToActionAppearance(
            ButtonAppearance.Builder()
                .setTextAppearance(TextAppearance.Builder().setTextColor(Color.WHITE).setTextSize(16F).build())
                .setNormalColor(Color.parseColor("#007AFF"))
                .setPressedColor(Color.parseColor("#007AFF"))
                .setBorderColor(Color.parseColor("#007AFF"))
                .setBorderWidth(0f)
                .build()
        )
        .build()
}
