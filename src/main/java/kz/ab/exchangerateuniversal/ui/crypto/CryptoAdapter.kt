/*
 * Shows a mixed list of coin rates and native ads in a RecyclerView, choosing a row layout from
 * each entry's runtime type. getItemViewType checks whether an entry is a CryptoModel.
 * onCreateViewHolder then inflates either a data-bound coin row or the ad layout, and
 * onBindViewHolder casts the same entry back to fill that row. Coin rows get the rate, a colored
 * change text and a click that opens the chart screen with the coin's name and code, while ad rows
 * are filled asset by asset in populateNativeAdView. The list is held by reference, so its owner
 * can insert entries and notify the adapter.
 */
package kz.ab.exchangerateuniversal.ui.crypto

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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentCryptoItemBinding
import kz.ab.exchangerateuniversal.model.CryptoModel

class CryptoAdapter(private val mCrypto: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the two view-type codes, and any entry that is not a CryptoModel counts as an ad.
     */
    private var CRYPTO_TYPE = 0
    private val AD_TYPE = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The viewType comes from getItemViewType, so coin entries get the data-binding row and
        // every other entry gets the ad layout.
        if (viewType == CRYPTO_TYPE) {
            val recyclerviewCryptoBinding: FragmentCryptoItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.fragment_crypto_item, parent, false
            )
            holder = CryptoViewHolder(recyclerviewCryptoBinding)
        } else {
            val unifiedNativeLayoutView = LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.ad_crypto_unified,
                parent, false
            )
            // This holder's adView is what onBindViewHolder later passes to populateNativeAdView.
            holder = UnifiedNativeAdViewHolder(unifiedNativeLayoutView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the entry at this position, so the casts below match the
        // holder that onCreateViewHolder made for that same type.
        val viewType = getItemViewType(position)
        if (viewType == CRYPTO_TYPE) {
            val coin = mCrypto[position] as CryptoModel
            val itemHolder = holder as CryptoViewHolder
            // Setting rate hands the whole model to the layout's bindings, while the value text is
            // set directly with a trailing " $", so a value of "42000" shows as "42000 $".
            itemHolder.recyclerviewCryptoBinding.rate = coin
            itemHolder.recyclerviewCryptoBinding.txtValue.text = coin.value + " $"

            // A null or empty change hides the text with INVISIBLE, which keeps its space in the
            // row so the layout does not shift.
            if (coin.change != null && coin.change!!.isNotEmpty()){
                itemHolder.recyclerviewCryptoBinding.txtChange.visibility = View.VISIBLE

                // Only the first character picks the color: "-1.2%" gets the first color, while
                // "+3.4%" and an unsigned "3.4%" both get the second.
                val change = coin.change?.substring(0, 1)
                if (change == "-") {
                    itemHolder.recyclerviewCryptoBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                } else if (change == "+") {
                    itemHolder.recyclerviewCryptoBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                } else {
                    itemHolder.recyclerviewCryptoBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                }

            } else {
                itemHolder.recyclerviewCryptoBinding.txtChange.visibility = View.INVISIBLE
            }

            // The listener is replaced on every bind, so a recycled row always opens the coin it
            // currently shows.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("coin_name", coin.name)
                bundle.putString("coin_code", coin.code)
                // If navigation throws, for example because the current destination has no such
                // action, the error is only logged and the click does nothing.
                try {
                    holder.itemView.findNavController()
                        .navigate(R.id.action_cryptoFragment_to_chartsFragment, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else {
            // Every entry that is not a CryptoModel is cast to NativeAd here.
            val nativeAd = mCrypto[position] as NativeAd
            populateNativeAdView(
                nativeAd,
                (holder as UnifiedNativeAdViewHolder).adView
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (mCrypto[position] is CryptoModel) CRYPTO_TYPE else AD_TYPE
    }

    /**
     * The headline is always set; every other asset is hidden with GONE when the ad lacks it and
     * shown otherwise. Setting both states matters because a recycled ad row must not keep a
     * previous ad's asset.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {

        (adView?.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null) {
            adView?.bodyView?.visibility = View.GONE
        } else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView?)!!.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView?.callToActionView?.visibility = View.GONE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as TextView).text = nativeAd.callToAction
        }

        val icon = nativeAd.icon
        if (icon == null) {
            adView!!.iconView?.visibility = View.GONE
            // The extra view2 follows the icon's visibility in both branches.
            adView.findViewById<View>(R.id.view2)?.visibility = View.GONE
        } else {
            (adView?.iconView as ImageView).setImageDrawable(icon.drawable)
            adView!!.iconView?.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.view2).visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView?.priceView?.visibility = View.GONE
        } else {
            adView?.priceView?.visibility = View.VISIBLE
            (adView?.priceView as TextView?)!!.text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView?.storeView?.visibility = View.GONE
        } else {
            adView?.storeView?.visibility = View.VISIBLE
            (adView?.storeView as TextView?)!!.text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView?.starRatingView?.visibility = View.GONE
        } else {
            (adView?.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView!!.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView?.advertiserView?.visibility = View.GONE
        } else {
            (adView?.advertiserView as TextView).text = nativeAd.advertiser
            adView!!.advertiserView?.visibility = View.VISIBLE
        }

        // The ad is attached to the NativeAdView only after all asset views have been filled.
        adView?.setNativeAd(nativeAd)
    }

    override fun getItemCount(): Int {
        // Coins and inserted ads are counted together, since both live in the same list.
        return mCrypto.size
    }

    /**
     * The generated binding is kept so onBindViewHolder can reach the row's views and set its rate
     * variable.
     */
    inner class CryptoViewHolder(val recyclerviewCryptoBinding: FragmentCryptoItemBinding) :
        RecyclerView.ViewHolder(recyclerviewCryptoBinding.root)
}
