/*
 * Binds the exchangers list, where each position holds an exchanger or a Google or Yandex native
 * ad, to three kinds of rows. getItemViewType picks the kind by the item's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. An exchanger row
 * shows a name, a logo and up to three buy and sell pairs. Tapping it opens the detail screen with
 * the exchanger's data in a Bundle.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import java.net.URL
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.nativeTemplateAppearance
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersItemBinding
import kz.ab.exchangerateuniversal.model.ExchangersModel

/**
 * list holds ExchangersModel rows and the Google or Yandex native ads ExchangersFragment inserts.
 * The rows show the same data as HomeRatesAdapter's exchanger rows.
 */
class ExchangersAdapter(
    private val list: List<Any>,
    private val symbols: Map<String, String>,
    private val currentCountry: String,
    private val mActivity: MainActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type keys shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private val EXCHANGER_TYPE = 0
    private val AD_TYPE = 1
    private val AD_YANDEX_TYPE = 2

    inner class ExchangersViewHolder(val binding: FragmentExchangersItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * A plain holder; its ad view is looked up in onBindViewHolder.
     */
    private inner class YandexViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_ad_unified_exchanger, parent, false))

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        // Anything that is neither an exchanger nor a Google ad is treated as a Yandex ad, and
        // onBindViewHolder casts it to one.
        return when (list[position]) {
            is ExchangersModel -> EXCHANGER_TYPE
            is NativeAd -> AD_TYPE
            else -> AD_YANDEX_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            EXCHANGER_TYPE -> ExchangersViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.fragment_exchangers_item, parent, false)
            )
            AD_TYPE -> UnifiedNativeAdViewHolder(inflater.inflate(R.layout.ad_unified, parent, false))
            else -> YandexViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            EXCHANGER_TYPE -> bindExchanger(holder as ExchangersViewHolder, list[position] as ExchangersModel)
            AD_TYPE -> (holder as UnifiedNativeAdViewHolder).populate(list[position] as NativeAd)
            else -> {
                val adView = holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view)
                // The appearance comes from nativeTemplateAppearance for this activity before the
                // ad is set.
                adView.applyAppearance(nativeTemplateAppearance(mActivity))
                adView.setAd(list[position] as com.yandex.mobile.ads.nativeads.NativeAd)
                adView.visibility = View.VISIBLE
            }
        }
    }

    private fun bindExchanger(holder: ExchangersViewHolder, exchangers: ExchangersModel) {
        // UZS values are shown without the currency symbol.
        val symbol = if (currentCountry != "UZS") symbols[currentCountry] ?: "" else ""
        val binding = holder.binding
        binding.rate = exchangers
        binding.txtExchangerName.text = exchangers.name

        val domainName = URL(exchangers.url).host.substringAfter("www.").substringBefore(".")
        // The logo is looked up by country and that label.
        Glide.with(mActivity).load("https://www.rates-cdn.example/img/$currentCountry/$domainName.png")
            .into(binding.imgExchanger)

        // Entries 0, 1 and 2 fill the USD, EUR and RUB rows; rows past the list are hidden.
        val currency = exchangers.currency ?: emptyList()
        val rows = listOf(
            Triple(binding.usdView, binding.txtBuyUSD, binding.txtSellUSD),
            Triple(binding.eurView, binding.txtBuyEUR, binding.txtSellEUR),
            Triple(binding.rubView, binding.txtBuyRUB, binding.txtSellRUB)
        )
        for ((i, row) in rows.withIndex()) {
            if (currency.size > i) {
                row.first.visibility = View.VISIBLE
                // Example: buy "450.5" with symbol "₸" shows "450.5 ₸"; with no symbol the text
                // ends in a space.
                row.second.text = "${currency[i].buy} $symbol"
                row.third.text = "${currency[i].sell} $symbol"
            } else {
                // GONE rather than INVISIBLE, so an exchanger with fewer than three currencies
                // takes less height. Every row is set on each bind, so recycled holders never keep
                // old visibility.
                row.first.visibility = View.GONE
            }
        }

        // The same bundle as HomeRatesAdapter's exchanger rows; RUB entries with buy "0" are left out.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("BankName", exchangers.name)
            bundle.putString("Date", exchangers.time)
            bundle.putString("Tel", exchangers.contacts)
            bundle.putString("URL", exchangers.url)
            val codes = ArrayList<String>()
            val buy = ArrayList<String>()
            val sell = ArrayList<String>()
            // Code, Buy and Sell stay parallel: entry i of each belongs to the same currency. A
            // skipped RUB entry still appears in the row above.
            for (c in currency) {
                if (c.code == "RUB" && c.buy == "0") continue
                // Every kept entry must have a code, buy and sell, or the !! throws.
                codes.add(c.code!!)
                buy.add(c.buy!!)
                sell.add(c.sell!!)
            }
            bundle.putStringArrayList("Code", codes)
            bundle.putStringArrayList("Buy", buy)
            bundle.putStringArrayList("Sell", sell)
            try {
                // navigate throws when the action is not available from the current destination.
                // The exception is caught and printed so the app keeps running.
                holder.itemView.findNavController()
                    .navigate(R.id.action_navigation_exchangers_to_detailExchangersFragment, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
