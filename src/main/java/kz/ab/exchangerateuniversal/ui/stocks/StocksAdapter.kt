/*
 * Shows one RecyclerView list that mixes stock rows with two kinds of native ads, picking each
 * row's kind from the runtime class of the matching element of mStocks. getItemViewType maps each
 * element to one of three view-type codes. onCreateViewHolder inflates the layout for that code,
 * and onBindViewHolder casts the element back to its class and fills the holder. Stock rows show a
 * value and a colored change, and open a charts screen when tapped. Yandex ads are drawn through a
 * themed NativeBannerView, and Google ads are filled in by populateNativeAdView.
 */
package kz.ab.exchangerateuniversal.ui.stocks

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance

import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentStockItemBinding
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * The list order is the display order and the list is read directly on every call; context is used
 * only to check for the dark theme when binding Yandex ads.
 */
class StocksAdapter(
    private val mStocks: List<Any>, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, or a row would get the wrong holder and fail its
     * cast when bound.
     */
    private var STOCK_TYPE = 0
    private val AD_TYPE = 1
    private val AD_NATIVE_TYPE = 2


    class StockViewHolder(val recyclerviewStockBinding: FragmentStockItemBinding) :
        RecyclerView.ViewHolder(recyclerviewStockBinding.root)

    /**
     * The inflated layout must contain a NativeBannerView with id native_ad_view, which
     * onBindViewHolder looks up by id on every bind.
     */
    private class NativeViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(
        kz.ab.exchangerateuniversal.R.layout.fragment_ad_unified_exchanger, parent, false)) {}


  /**
   * Runs only when no recycled holder of this view type is free, so the inflated layout has to
   * suit every element that maps to the same code.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == STOCK_TYPE) {
        val binding: FragmentStockItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.fragment_stock_item,
            parent,
            false
        )
        StockViewHolder(binding)
    }
    else if (viewType == AD_NATIVE_TYPE) {
        val inflater = LayoutInflater.from(parent.context)
        return NativeViewHolder(inflater, parent)
    }
    else {
        val unifiedNativeLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.ad_crypto_unified, parent, false)
        return UnifiedNativeAdViewHolder(unifiedNativeLayoutView)
    }

    }

    /**
     * Branches on getItemViewType again, so the cast of mStocks[position] matches the holder built
     * for that code; holders are recycled, so every branch resets what it shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == STOCK_TYPE) {
            val model: StocksModel = mStocks[position] as StocksModel
            holder as StockViewHolder
            holder.recyclerviewStockBinding.rate = model


            // Appends a space and a dollar sign, so a value of 150.2 shows as "150.2 $".
            holder.recyclerviewStockBinding.txtValue.setText(model.value + " $")

            // INVISIBLE keeps the change field's space in the row, so rows with and without a
            // change stay aligned.
            if (model.change.isNullOrEmpty()) {
                holder.recyclerviewStockBinding.txtChange.visibility = View.INVISIBLE
            } else {
                holder.recyclerviewStockBinding.txtChange.visibility = View.VISIBLE
                // Safe because the empty case was handled above. For "-1.5" the sign is "-"; for
                // "+0.8" it is "+".
                val changeSign = model.change?.substring(0, 1)
                if(changeSign == "-") {
                    holder.recyclerviewStockBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                } else if (changeSign == "+") {
                    holder.recyclerviewStockBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                } else{
                    holder.recyclerviewStockBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                }
            }

            // Set again on each bind, so a recycled row opens the chart for its current model
            // rather than the one it showed before.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("coin_name", model.name)
                bundle.putString("coin_code", model.code)
                // findNavController throws if no NavController is attached to the view, and
                // navigate throws if the action is unknown from the current destination; catching
                // here means a tap in either case only logs.
                try {

                    holder.itemView.findNavController().navigate(
                        R.id.action_cryptoFragment_to_chartsFragment,
                        bundle
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

        }
        else if (getItemViewType(position) == AD_NATIVE_TYPE){
            val nativeAd = mStocks[position] as NativeAd

            // The theme is checked on each bind. Only the banner background and title color differ
            // between the two branches; body text and the call-to-action button are styled the
            // same.
            val appearance = if (isDarkThemeOn(context)) {
                NativeTemplateAppearance.Builder()
                    .withBannerAppearance(
                        BannerAppearance.Builder()
                            .setBackgroundColor(Color.parseColor("#1b1b1b"))
                            .build()
                    )
                    .withTitleAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.WHITE)
                            .build()
                    )
                    .withBodyAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.parseColor("#ADAFB1"))
                            .build()

                    )
                    .withCallToActionAppearance(
                        ButtonAppearance.Builder()
                            .setTextAppearance(
                                TextAppearance.Builder()
                                    .setTextColor(Color.WHITE)
                                    .setTextSize(16f)
                                    .build()
                            )
                            .setNormalColor(Color.parseColor("#007AFF"))
                            .setPressedColor(Color.parseColor("#007AFF"))
                            .setBorderColor(Color.parseColor("#007AFF"))
                            .setBorderWidth(0f)
                            .build()
                    )
                    .build()
            } else {
                NativeTemplateAppearance.Builder()
                    .withBannerAppearance(
                        BannerAppearance.Builder()
                            .setBackgroundColor(Color.WHITE)
                            .build()
                    )
                    .withTitleAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.BLACK)
                            .build()
                    )
                    .withBodyAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.parseColor("#ADAFB1"))
                            .build()
                    )
                    .withCallToActionAppearance(
                        ButtonAppearance.Builder()
                            .setTextAppearance(
                                TextAppearance.Builder()
                                    .setTextColor(Color.WHITE)
                                    .setTextSize(16f)
                                    .build()
                            )
                            .setNormalColor(Color.parseColor("#007AFF"))
                            .setPressedColor(Color.parseColor("#007AFF"))
                            .setBorderColor(Color.parseColor("#007AFF"))
                            .setBorderWidth(0f)
                            .build()
                    )
                    .build()
            }


            // applyAppearance is called before setAd, so the ad is shown with the theme colors
            // chosen above.
            val nativeBannerView = holder.itemView.findViewById<View>(R.id.native_ad_view) as NativeBannerView
            nativeBannerView.applyAppearance(appearance)
            nativeBannerView.setAd(nativeAd)
            nativeBannerView.visibility = View.VISIBLE

        }
        else {
            // Reached for AD_TYPE only; the element must be a Google NativeAd and the holder a
            // UnifiedNativeAdViewHolder.
            populateNativeAdView(mStocks[position] as com.google.android.gms.ads.nativead.NativeAd, (holder as UnifiedNativeAdViewHolder).adView)
        }



        }


    /**
     * StocksModel gives STOCK_TYPE and a Google NativeAd gives AD_TYPE. Every other element gets
     * AD_NATIVE_TYPE and is cast to the Yandex NativeAd when bound.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mStocks[position] is StocksModel) STOCK_TYPE else if (mStocks[position] is com.google.android.gms.ads.nativead.NativeAd) AD_TYPE else AD_NATIVE_TYPE
    }

    /**
     * Each optional asset follows the same rule: null hides its view with GONE, otherwise the view
     * is filled and shown. This way a recycled ad view never keeps an asset from the previous ad.
     */
    private fun populateNativeAdView(
        nativeAd: com.google.android.gms.ads.nativead.NativeAd,
        adView: NativeAdView?
    ) {

        (adView?.headlineView as TextView).text = nativeAd.headline
        // GONE removes the body's space entirely, unlike the INVISIBLE used for stock change
        // fields.
        if (nativeAd.body == null) {

            adView?.bodyView?.visibility = View.GONE
        } else {

            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {

            adView?.callToActionView?.visibility = View.GONE
        } else {

            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as TextView).text = nativeAd.callToAction
        }

        val icon: com.google.android.gms.ads.nativead.NativeAd.Image? = nativeAd.icon
        if (icon == null) {

            adView?.iconView?.visibility = View.GONE
            // view2 is hidden and shown together with the icon, so it only appears when an icon is
            // present.
            adView?.findViewById<View>(R.id.view2)?.visibility = View.GONE
        } else {

            (adView?.iconView as ImageView).setImageDrawable(icon.drawable)
            adView?.iconView?.visibility = View.VISIBLE
            adView?.findViewById<View>(R.id.view2)?.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {

            adView?.priceView?.visibility = View.GONE
        } else {

            adView?.priceView?.visibility = View.VISIBLE
            (adView?.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {

            adView?.storeView?.visibility = View.GONE
        } else {

            adView?.storeView?.visibility = View.VISIBLE
            (adView?.storeView as TextView).text = nativeAd.store
        }

        // starRating is a Double and is converted to the Float that RatingBar expects.
        if (nativeAd.starRating == null) {

            adView?.starRatingView?.visibility = View.GONE
        } else {

            (adView?.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView?.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {

            adView?.advertiserView?.visibility = View.GONE
        } else {

            (adView?.advertiserView as TextView).text = nativeAd.advertiser
            adView?.advertiserView?.visibility = View.VISIBLE
        }

        // Called after all asset views are filled, so the ad is attached to the view in its final
        // state.
        adView?.setNativeAd(nativeAd)

    }

    /**
     * Counts stock rows and ads alike, since both live in the same list.
     */
    override fun getItemCount(): Int {
        return mStocks.size
    }

}
