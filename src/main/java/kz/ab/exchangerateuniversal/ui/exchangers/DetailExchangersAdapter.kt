/*
 * Feeds a RecyclerView with one row per currency code, showing that code's name, buy and sell
 * rates with the current country's symbol, and an image loaded by code. The final row can become a
 * native ad instead. getItemViewType picks the kind of each position, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it. Ads are taken from the first element of
 * mNativeAds, which may be a Google or a Yandex ad.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance

import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * code sets the item count, and buy and sell are read at the same index, so they must be at least
 * as long as code. symbols is keyed by currentCountry and names by code. Only mNativeAds[0] is
 * ever read.
 */
class DetailExchangersAdapter(private var code: ArrayList<String>? = arrayListOf(), private var buy: ArrayList<String>? = arrayListOf(), private var sell: ArrayList<String>? = arrayListOf(),
                              private val symbols: Map<String, String>, private val names: Map<String, String>, private val currentCountry: String, private val mNativeAds: List<Any>, private val context: Context):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids. getItemViewType returns one of these, and both onCreateViewHolder and
     * onBindViewHolder branch on the same values, so the three must stay distinct.
     */
    private var EXCHANGER_TYPE = 0
    private val AD_TYPE = 1
    private val AD_YANDEX_TYPE = 2


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == EXCHANGER_TYPE) {
            val inflater = LayoutInflater.from(parent.context)
            DetailExchangersViewHolder(inflater, parent)
        } else if (viewType == AD_YANDEX_TYPE) {
            val inflater = LayoutInflater.from(parent.context)
            YandexViewHolder(inflater, parent)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_detail_unified, parent, false)
            UnifiedNativeAdViewHolder(view)
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the position, so the casts below rely on getItemViewType
        // giving the same answer it gave when this holder was created.
        if (getItemViewType(position) == EXCHANGER_TYPE) {
            (holder as DetailExchangersViewHolder).apply {
                // Example: code[position] = "USD" with names["USD"] = "US Dollar" gives "USD, US
                // Dollar". With no name entry the text ends in "USD, ".
                txtCode.text = code!![position] + ", " + (names[code!![position]] ?: "")
                txtBuy.text = (context.getString(R.string.s_buy) + ": ") + buy!![position] + " " + symbols[currentCountry]
                txtSell.text = (context.getString(R.string.s_sell) + ": ") + sell!![position] + " " + symbols[currentCountry]
                // The image URL is the fixed prefix followed by the code and ".png", so each code
                // maps to exactly one image.
                Glide.with(context).load("https://www.currency-images.example/img/" + code!![position] + ".png").into(imgCurrency)
            }
        } else if (getItemViewType(position) == AD_TYPE) {
            // Only reached after getItemViewType has seen a Google NativeAd at index 0, so this
            // cast matches.
            val nativeAd = mNativeAds[0] as com.google.android.gms.ads.nativead.NativeAd
            val adHolder = holder as UnifiedNativeAdViewHolder
            val adView = adHolder.adView
            populateNativeAdView(nativeAd, adView!!)
        } else {

            //YANDEX

            val ad = mNativeAds[0] as com.yandex.mobile.ads.nativeads.NativeAd

            // The appearance is rebuilt on every bind, so it follows the current theme. The dark
            // and light variants differ only in banner background and title colour; body and
            // call-to-action styling are the same.
            val templateAppearance = if (context.isDarkThemeOn()) {
                NativeTemplateAppearance.Builder().withBannerAppearance(
                    BannerAppearance.Builder().setBackgroundColor(Color.parseColor("#1b1b1b"))
                        .build()
                ).withTitleAppearance(
                    TextAppearance.Builder().setTextColor(Color.WHITE)
                        .build()
                ).withBodyAppearance(
                    TextAppearance.Builder().setTextColor(Color.parseColor("#ADAFB1"))
                        .build()
                ).withCallToActionAppearance(
                    ButtonAppearance.Builder().setTextAppearance(
                        TextAppearance.Builder().setTextColor(Color.WHITE).setTextSize(16F)
                            .build()
                    ).setNormalColor(Color.parseColor("#007AFF"))
                        .setPressedColor(Color.parseColor("#007AFF"))
                        .setBorderColor(Color.parseColor("#007AFF")).setBorderWidth(0F).build()
                ).build()
            } else {
                NativeTemplateAppearance.Builder().withBannerAppearance(
                    BannerAppearance.Builder().setBackgroundColor(Color.WHITE)
                        .build()
                ).withTitleAppearance(
                    TextAppearance.Builder().setTextColor(Color.BLACK)
                        .build()
                ).withBodyAppearance(
                    TextAppearance.Builder().setTextColor(Color.parseColor("#ADAFB1"))
                        .build()
                ).withCallToActionAppearance(
                    ButtonAppearance.Builder().setTextAppearance(
                        TextAppearance.Builder().setTextColor(Color.WHITE).setTextSize(16F)
                            .build()
                    ).setNormalColor(Color.parseColor("#007AFF"))
                        .setPressedColor(Color.parseColor("#007AFF"))
                        .setBorderColor(Color.parseColor("#007AFF")).setBorderWidth(0F).build()
                ).build()
            }


            // The Yandex holder caches no views, so the banner is found by id on each bind. The
            // appearance is applied before the ad is set, and the view is then made visible.
            with(holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view)) {
                applyAppearance(templateAppearance)
                setAd(ad)
                visibility = View.VISIBLE
            }

        }
    }


    /**
     * Only the last index can be an ad, and only when mNativeAds is non-empty; the ad kind follows
     * the class of mNativeAds[0]. Example: three codes and one Google ad give types 0, 0, 1.
     * getItemCount stays code.size, so the ad takes the last code's position rather than adding a
     * row. A null code list makes every position an exchanger.
     */
    override fun getItemViewType(position: Int): Int {
        val codeList = code
        return if (codeList != null && position == codeList.size-1) {
            if (!mNativeAds.isEmpty()) {
                if (mNativeAds[0] is com.google.android.gms.ads.nativead.NativeAd) AD_TYPE else AD_YANDEX_TYPE
            } else EXCHANGER_TYPE
        }  else {
            EXCHANGER_TYPE
        }
    }


    /**
     * Copies each asset of the Google ad into its matching view. An absent asset hides its view; a
     * present one is written and shown. The headline has no null branch and is always written.
     */
    private fun populateNativeAdView(nativeAd: com.google.android.gms.ads.nativead.NativeAd,
                                     adView: NativeAdView) {

        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.GONE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.GONE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
            // view2 is hidden and shown together with the icon.
            adView.findViewById<View>(R.id.view2).visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.view2).visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView?.visibility = View.GONE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView?.visibility = View.GONE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.GONE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // The media view is registered on the ad view before its content is checked, so it is in
        // place whether it ends up shown or hidden.
        adView.mediaView = adView.findViewById<View>(R.id.ad_media) as MediaView
        if (nativeAd.mediaContent == null) {
            adView.mediaView?.visibility = View.GONE
        } else {
            adView.mediaView?.mediaContent = nativeAd.mediaContent!!
            adView.mediaView?.visibility = View.VISIBLE
        }

        // Called last, after every asset view is filled, to bind the ad object to this view.
        adView.setNativeAd(nativeAd)
    }

    /**
     * The count comes only from code, and the !! throws if code is null.
     */
    override fun getItemCount(): Int {
        return code!!.size
    }

    /**
     * A plain holder over the Yandex template layout that caches no child views.
     */
    private inner class YandexViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_ad_unified_detail_native, parent, false))

}
