package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentAllcurrenciesItemBinding
import kz.ab.exchangerateuniversal.model.ExchangerateModel

/**
 * This class is the adapter for AllCurrenciesFragment.
 * @param mRates - List of exchange rates and advertisements.
 * @param names - Names of currencies.
 * @param symbols - The symbols of currencies, keyed by currency code.
 * @param currentCountry - the key of the current country's currency in symbols.
 * @param context - the context of activity.
 * @see AllCurrenciesFragment
 */
class AllCurrenciesAdapter(
    private val mRates: List<Any?>,
    private val names: Map<String, String>,
    private val symbols: Map<String, String>,
    private val currentCountry: String,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var RATES_TYPE = 0
    private val AD_TYPE = 1

    /**
     * This method is invoked by the layout manager.
     * @param parent - the parent view group for this ViewHolder's root view.
     * @param viewType - A view type of new View.
     * @return new ViewHolder.
     * @see RecyclerView.Adapter.onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType here is the value returned by getItemViewType, so only the two constants
        // are expected.
        return if (viewType == RATES_TYPE) { // The rates item.
            val recyclerviewRateBinding: FragmentAllcurrenciesItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_allcurrencies_item,
                parent,
                false
            )
            RatesViewHolder(recyclerviewRateBinding)
        } else { // The advertisement view.
            val unifiedNativeLayoutView: View = LayoutInflater.from(
                parent.context
            )
                .inflate(
                    R.layout.ad_allcur_unified,
                    parent, false
                )
            UnifiedNativeAdViewHolder(unifiedNativeLayoutView)
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * This method updates the contents of the ViewHolder.itemView to reflect the item at the given position.
     * @param holder - The ViewHolder which should be updated to represent the contents of the item at the given position in the data set.
     * @param position - The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (this.getItemViewType(position) == RATES_TYPE) {
            val currentRate: ExchangerateModel = mRates[position] as ExchangerateModel
            (holder as RatesViewHolder).recyclerviewRateBinding.setRate(currentRate)
            holder
                .recyclerviewRateBinding.imgGroup.visibility = View.VISIBLE
            // When a code has no symbol entry, the code itself is printed instead. For example,
            // amount 10, code XYZ and value 3.2 with local symbol $ give "10 XYZ = 3.2 $".
            var symbol: String? = symbols[currentRate.code]
            if (symbol == null) {
                symbol = currentRate.code
            }
            holder.recyclerviewRateBinding.txtValue.text =
                currentRate.amount.toString() + " " + symbol + " = " + currentRate.value + " " + symbols[currentCountry]
            holder.recyclerviewRateBinding.txtName.text = names[currentRate.code]
            if (currentRate.change != null && currentRate.change!!.isNotEmpty()) {
                holder.recyclerviewRateBinding.txtChange.visibility = View.VISIBLE
                holder.recyclerviewRateBinding.imgIndex.visibility = View.VISIBLE
                holder.recyclerviewRateBinding.imgIndex.clearColorFilter()
                // The check above ensures the change string is non-empty, so taking its first
                // character cannot go out of range. Only that leading sign picks the colour and
                // icon.
                val change: String? =
                    if (currentRate.change != null) currentRate.change!!.substring(
                        0,
                        1
                    ) else null
                if (change == "-") {
                    holder.recyclerviewRateBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewRateBinding.imgIndex.setImageResource(R.drawable.ic_down)
                } else {
                    if (change == "+") {
                        holder.recyclerviewRateBinding.txtChange.setTextColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.colorGreen,
                                context.theme
                            )
                        )
                        holder.recyclerviewRateBinding.imgIndex.setImageResource(R.drawable.ic_up)
                    } else {
                        holder.recyclerviewRateBinding.txtChange.setTextColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.colorGreen,
                                context.theme
                            )
                        )
                        holder.recyclerviewRateBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                        holder.recyclerviewRateBinding.imgIndex.setColorFilter(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.colorGreen,
                                context.theme
                            )
                        )
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so rows with and without a
                // change line up.
                holder.recyclerviewRateBinding.txtChange.visibility = View.INVISIBLE
                holder.recyclerviewRateBinding.imgIndex.visibility = View.INVISIBLE
            }
            // The listener is set again on every bind, so a recycled row opens the chart for the
            // rate it shows now.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("coin_code", currentRate.code)
                bundle.putString("coin_name", names[currentRate.code])
                try {
                    // Only the allCurrenciesFragment destination uses its own action. Any other
                    // destination, including a null one, takes the archive action.
                    if (it.findNavController().currentDestination != null
                        && it.findNavController().currentDestination!!.id == R.id.allCurrenciesFragment
                    )
                        it.findNavController().navigate(
                            R.id.action_allCurrenciesFragment_to_allCurrenciesChartFragment,
                            bundle
                        )
                    else
                        it.findNavController().navigate(
                            R.id.action_archiveFragment_to_allCurrenciesChartFragment,
                            bundle
                        )
                } catch (e: Exception) {
                    // A failed navigation is only printed, so the click then does nothing and the
                    // list keeps running.
                    e.printStackTrace()
                }
            }
        } else {
            populateNativeAdView(
                mRates[position] as NativeAd,
                (holder as UnifiedNativeAdViewHolder).adView
            )
        }
    }

    /**
     * This method is called by the RecyclerView to determine the type of the next view.
     * @param position - The position to query
     * @return The type (view type) of the item at position
     */
    override fun getItemViewType(position: Int): Int {
        // Every item that is not an ExchangerateModel gets AD_TYPE, null included. Such items are
        // later cast to NativeAd, so the list must hold only rates and native ads.
        return if (mRates[position] is ExchangerateModel) RATES_TYPE else AD_TYPE
    }

    /**
     * This method populates a [NativeAdView].
     * @param nativeAd - The object for populating the given nativeAdView.
     * @param adView - The native ad view to be populated.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        (adView!!.headlineView as TextView).text = nativeAd.headline
        // Each optional asset is shown or hidden on every bind. A recycled ad view would otherwise
        // keep the previous ad's visibility.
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
        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView?.visibility = View.GONE
            // view2 is hidden and shown together with the icon.
            adView.findViewById<View>(R.id.view2)?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                icon.drawable
            )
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
        // The ad object is attached only after all asset views are filled in.
        adView.setNativeAd(nativeAd)
    }

    /**
     * This method returns the size of the internal data set.
     * @return The size of underlying data set.
     * */
    override fun getItemCount(): Int {
        // The count includes the ad entries, so positions index the mixed list directly.
        return mRates.size
    }

    /**
     * Describes an item in the RecyclerView.
     * @param recyclerviewRateBinding - binding for the item view.
     * */
    inner class RatesViewHolder(val recyclerviewRateBinding: FragmentAllcurrenciesItemBinding) :
        RecyclerView.ViewHolder(recyclerviewRateBinding.root)
}
