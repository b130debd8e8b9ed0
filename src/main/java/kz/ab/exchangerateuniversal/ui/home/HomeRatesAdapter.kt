/*
 * Feeds a RecyclerView on the home screen from one mixed list, where the class of each element
 * picks the row kind: String section titles, exchanger, crypto, stock, resource and IB models,
 * Google and Yandex native ads, and ExchangerateModel as the fallback. getItemViewType maps each
 * element to an int constant. onCreateViewHolder inflates the matching layout into a holder that
 * keeps its data binding. onBindViewHolder works out the type again and casts both the element and
 * the holder back before filling the row. Currency rows share the symbol looked up for
 * currentCountry, while crypto, stock and resource rows use the USD entry; clicks on rate,
 * exchanger and crypto rows navigate with a Bundle, and Google ads are filled by
 * populateNativeAdView.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.annotation.SuppressLint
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

import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance

import java.net.URL

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentHomeCryptoItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeIbItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateGroupItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeResourceItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeStockItemBinding
import kz.ab.exchangerateuniversal.databinding.ItemMainExchangerBinding
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * rates is read only by index and never changed here, so row count and positions come straight
 * from it. symbols maps currentCountry to the suffix shown after a value, and it is also read
 * under the key "USD" for crypto, stock and resource rows.
 */
class HomeRatesAdapter(
    private val rates: List<Any>,
    private val symbols: Map<String, String>,
    private val currentCountry: String,
    private val context: Context,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The type ids are plain ints compared with ==, so each must stay distinct. CONTENT_TYPE is
     * also the fallback for any element class that getItemViewType does not match.
     */
    private var CONTENT_TYPE = 0
    private val TITLE_TYPE = 1
    private val EXCHANGER_TYPE = 2
    private val CRYPTO_TYPE = 3
    private val RESOURCE_TYPE = 4
    private val IB_TYPE = 5
    private val AD_TYPE = 6
    private val AD_YANDEX_TYPE = 7
    private val STOCK_TYPE = 8
    /**
     * The cast runs while the adapter is being built, so passing any Context that is not a
     * MainActivity throws ClassCastException at construction.
     */
    private var mActivity: MainActivity = context as MainActivity

    /**
     * Titles and ads are elements of rates like any model, so each one counts as one row.
     */
    override fun getItemCount(): Int {
        return rates.size
    }

    /**
     * The checks run in order and stop at the first match. An element of any class not listed,
     * ExchangerateModel included, falls through to CONTENT_TYPE, and onBindViewHolder then casts
     * it to ExchangerateModel, which throws ClassCastException for anything else. The Yandex
     * NativeAd is written with its full name because the imported Google class has the same simple
     * name.
     */
    override fun getItemViewType(position: Int): Int {
        if (rates[position] is String) {
            return TITLE_TYPE
        } else if (rates[position] is ExchangersModel) {
            return EXCHANGER_TYPE
        } else if (rates[position] is CryptoModel) {
            return CRYPTO_TYPE
        } else if (rates[position] is StocksModel) {
            return STOCK_TYPE
        } else if (rates[position] is ResourcesModel) {
            return RESOURCE_TYPE
        } else if (rates[position] is ExchangerateIBModel) {
            return IB_TYPE
        } else if (rates[position] is NativeAd) {
            return AD_TYPE
        } else if (rates[position] is com.yandex.mobile.ads.nativeads.NativeAd) {
            return AD_YANDEX_TYPE
        } else {
            return CONTENT_TYPE
        }
    }

    /**
     * Each branch inflates with attachToRoot false and passes parent only so the view gets the
     * right LayoutParams; RecyclerView attaches the view itself. Data-bound rows go through
     * DataBindingUtil so the holder can keep the generated binding, while both ad rows inflate
     * plain views. The final else handles TITLE_TYPE and any id not tested above.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == CONTENT_TYPE) {
            val recyclerviewItemBinding: FragmentHomeRateItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_rate_item,
                parent,
                false
            )

            return HomeRatesViewHolder(recyclerviewItemBinding)
        } else if (viewType == AD_TYPE) {
            // The Google ad row is a plain view handed to UnifiedNativeAdViewHolder, whose adView
            // is later filled by populateNativeAdView.
            val unifiedNativeLayoutView = LayoutInflater.from(parent.context).inflate(
                R.layout.ad_unified,
                parent, false
            )
            return UnifiedNativeAdViewHolder(unifiedNativeLayoutView)

        } else if (viewType == AD_YANDEX_TYPE) {
            // The Yandex holder inflates its own layout in its constructor, so no binding exists
            // for this row.
            return YandexViewHolder(LayoutInflater.from(parent.context), parent)
        } else if (viewType == IB_TYPE) {
            val recyclerviewItemBinding: FragmentHomeIbItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_ib_item,
                parent,
                false
            )

            return IBViewHolder(recyclerviewItemBinding)
        } else if (viewType == CRYPTO_TYPE) {
            val recyclerviewItemBinding: FragmentHomeCryptoItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_crypto_item,
                parent,
                false
            )
            return HomeCryptoViewHolder(recyclerviewItemBinding)
        } else if (viewType == STOCK_TYPE) {
            val recyclerviewItemBinding: FragmentHomeStockItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_stock_item,
                parent,
                false
            )
            return HomeStockViewHolder(recyclerviewItemBinding)
        } else if (viewType == RESOURCE_TYPE) {
            val recyclerviewItemBinding: FragmentHomeResourceItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_resource_item,
                parent,
                false
            )
            return HomeResourcesViewHolder(recyclerviewItemBinding)
        } else if (viewType == EXCHANGER_TYPE) {
            val recyclerviewItemBinding: ItemMainExchangerBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_main_exchanger,
                parent,
                false
            )
            return ExchangersViewHolder(recyclerviewItemBinding)
        } else {
            // TITLE_TYPE lands here, and the final else of onBindViewHolder expects a String
            // element at the same position.
            val recyclerviewItemBinding: FragmentHomeRateGroupItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_rate_group_item,
                parent,
                false
            )

            return TitleViewHolder(recyclerviewItemBinding)
        }

    }

    /**
     * Each holder below only keeps its row's binding, so onBindViewHolder can set the rate
     * variable and reach child views without findViewById.
     */
    inner class HomeRatesViewHolder(val recyclerviewRateBinding: FragmentHomeRateItemBinding) :
        RecyclerView.ViewHolder(recyclerviewRateBinding.root)

    inner class ExchangersViewHolder(val recyclerviewExchangersBinding: ItemMainExchangerBinding) :
        RecyclerView.ViewHolder(
            recyclerviewExchangersBinding.root
        )

    inner class HomeCryptoViewHolder(val recyclerviewCryptoBinding: FragmentHomeCryptoItemBinding) :
        RecyclerView.ViewHolder(
            recyclerviewCryptoBinding.root
        )

    inner class HomeStockViewHolder(val recyclerviewStockBinding: FragmentHomeStockItemBinding) :
        RecyclerView.ViewHolder(
            recyclerviewStockBinding.root
        )

    inner class HomeResourcesViewHolder(val recyclerviewResourcesBinding: FragmentHomeResourceItemBinding) :
        RecyclerView.ViewHolder(
            recyclerviewResourcesBinding.root
        )

    inner class IBViewHolder(val recyclerviewIBBinding: FragmentHomeIbItemBinding) :
        RecyclerView.ViewHolder(recyclerviewIBBinding.root)

    inner class TitleViewHolder(val recyclerviewRateGroupBinding: FragmentHomeRateGroupItemBinding) :
        RecyclerView.ViewHolder(
            recyclerviewRateGroupBinding.root
        )

    /**
     * Unlike the other holders, this one keeps no binding or view reference. onBindViewHolder
     * looks up the NativeBannerView by id inside itemView on every bind.
     */
    private inner class YandexViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.fragment_ad_unified_home, parent, false)
    )



    /**
     * RecyclerView reuses a holder for other positions of the same view type, so each branch sets
     * every visibility, color, icon and listener it uses in both outcomes. Otherwise a value from
     * an earlier row would remain on the reused holder. getItemViewType is called again for each
     * comparison in the chain.
     */
    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A country missing from symbols gives an empty symbol, and the value text then ends in a
        // single space. For example, value 12.5 with symbol S gives "12.5 S"; when currentCountry
        // is UZS the text is "12.5 " whatever the map holds.
        val symbol: String = symbols[currentCountry] ?: ""
        if (getItemViewType(position) == CONTENT_TYPE) {
            val currency = rates[position] as ExchangerateModel
            (holder as HomeRatesViewHolder).recyclerviewRateBinding.rate = currency
            holder.recyclerviewRateBinding.txtValue.text = "${currency.value} ${if (currentCountry != "UZS") symbol else ""}"
            // add image change index

            if (currency.change != null && currency.change!!.length != 0 ) {
                // Only the first character of change picks the look: "-1.2" gets the down icon,
                // "+0.4" the up icon, and anything else, such as "0.0", gets the tinted checkmark.
                holder.recyclerviewRateBinding.txtChange.visibility = View.VISIBLE
                holder.recyclerviewRateBinding.imgIndex.visibility = View.VISIBLE
                holder.recyclerviewRateBinding.imgIndex.clearColorFilter()

                // The enclosing check guarantees at least one character, so substring(0, 1) stays
                // in range.
                val flag = currency.change?.substring(0, 1)
                if (flag == "-") {
                    // The falling color is parsed from a literal, while the rising and unchanged
                    // colors come from the colorGreen resource, resolved against the context
                    // theme.
                    holder.recyclerviewRateBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewRateBinding.imgIndex.setImageResource(R.drawable.ic_down)

                } else if (flag == "+") {
                    holder.recyclerviewRateBinding.txtChange.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorGreen, context.theme
                        )
                    )
                    holder.recyclerviewRateBinding.imgIndex.setImageResource(R.drawable.ic_up)
                } else {
                    holder.recyclerviewRateBinding.txtChange.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorGreen, context.theme
                        )
                    )
                    holder.recyclerviewRateBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                    // The tint is applied only in the checkmark branch; it is cleared above, so
                    // a recycled holder shows the up and down icons untinted.
                    holder.recyclerviewRateBinding.imgIndex.setColorFilter(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorGreen, context.theme
                        )
                    )
                }
            } else {
                // INVISIBLE keeps the space of both views, so rows with and without a change keep
                // the same layout.
                holder.recyclerviewRateBinding.txtChange.visibility = View.INVISIBLE
                holder.recyclerviewRateBinding.imgIndex.visibility = View.INVISIBLE
            }

            // The listener is set again on each bind, so it captures this row's model and not one
            // from an earlier position. coin_code and coin_name both receive currency.code. If
            // findNavController or navigate fails, for example because the view has no
            // NavController or the action is not valid from the current destination, the exception
            // is caught and only printed, and the click does nothing more.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("coin_code", currency.code)
                bundle.putString("coin_name", currency.code)
                try {
                    holder.itemView.findNavController().navigate(R.id.action_navigation_home_to_allCurrenciesChartFragment,bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (getItemViewType(position) == AD_TYPE) {
                // The holder cast matches because onCreateViewHolder created a
                // UnifiedNativeAdViewHolder for AD_TYPE, and getItemViewType chose that type only
                // for a Google NativeAd.
                val nativeAd = rates[position] as NativeAd
                val adHolder = holder as UnifiedNativeAdViewHolder
                val adView = adHolder.adView
                populateNativeAdView(nativeAd, adView)



        } else if (getItemViewType(position) == AD_YANDEX_TYPE) {
            // Yandex rows are styled through the template appearance builders rather than through
            // a layout binding.
            val nativeAd = rates[position] as com.yandex.mobile.ads.nativeads.NativeAd
            val adView = holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view)
            // The appearance is built again on every bind. The dark and light variants differ only
            // in banner background and title color. The body color and the call-to-action button
            // are the same in both, with equal normal, pressed and border colors and a zero border
            // width.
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
                            .setTextAppearance(TextAppearance.Builder().setTextColor(Color.WHITE).setTextSize(16F).build())
                            .setNormalColor(Color.parseColor("#007AFF"))
                            .setPressedColor(Color.parseColor("#007AFF"))
                            .setBorderColor(Color.parseColor("#007AFF"))
                            .setBorderWidth(0f)
                            .build()
                    )
                    .build()
            }else{
                NativeTemplateAppearance.Builder()
                    .withBannerAppearance(
                        BannerAppearance.Builder()
                            .setBackgroundColor(Color.WHITE) // Set your desired background color here
                            .build()
                    )
                    .withTitleAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.BLACK) // Set your desired title text color here
                            .build()
                    )
                    .withBodyAppearance(
                        TextAppearance.Builder()
                            .setTextColor(Color.parseColor("#ADAFB1")) // Set your desired body text color here
                            .build()
                    )
                    .withCallToActionAppearance(
                        ButtonAppearance.Builder()
                            .setTextAppearance(TextAppearance.Builder().setTextColor(Color.WHITE).setTextSize(16F).build())
                            .setNormalColor(Color.parseColor("#007AFF")) // Set your desired normal button color here
                            .setPressedColor(Color.parseColor("#007AFF")) // Set your desired pressed button color here
                            .setBorderColor(Color.parseColor("#007AFF")) // Set your desired border color here
                            .setBorderWidth(0f) // Set your desired border width here
                            .build()
                    )
                    .build()
            }



            adView.applyAppearance(appearance)
            adView.setAd(nativeAd)
            // Visibility is set to VISIBLE on every bind, so this view is shown whenever an ad is
            // bound to it.
            adView.visibility = View.VISIBLE
        } else if (getItemViewType(position) == IB_TYPE) {
            // Same value, symbol, change and color handling as the rate branch, but this branch
            // sets no click listener.
            val currency = rates[position] as ExchangerateIBModel
            (holder as IBViewHolder).recyclerviewIBBinding.rate = currency
            holder.recyclerviewIBBinding.txtValue.text = "${currency.value} ${if (currentCountry != "UZS") symbol else ""}"
            // add image change index
            if (currency.change != null && currency.change!!.length != 0) {
                holder.recyclerviewIBBinding.txtChange.visibility = View.VISIBLE
                holder.recyclerviewIBBinding.imgIndex.visibility = View.VISIBLE
                holder.recyclerviewIBBinding.imgIndex.clearColorFilter()

                val flag = currency.change?.substring(0, 1)
                if (flag == "-") {
                    holder.recyclerviewIBBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewIBBinding.imgIndex.setImageResource(R.drawable.ic_down)

                } else if (flag == "+") {
                    holder.recyclerviewIBBinding.txtChange.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorGreen, context.theme
                        )
                    )
                    holder.recyclerviewIBBinding.imgIndex.setImageResource(R.drawable.ic_up)
                } else {
                    holder.recyclerviewIBBinding.txtChange.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorGreen, context.theme
                        )
                    )
                    holder.recyclerviewIBBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                    holder.recyclerviewIBBinding.imgIndex.setColorFilter(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorGreen, context.theme
                        )
                    )
                }
            } else {
                holder.recyclerviewIBBinding.txtChange.visibility = View.INVISIBLE
                holder.recyclerviewIBBinding.imgIndex.visibility = View.INVISIBLE
            }


        } else if (getItemViewType(position) == EXCHANGER_TYPE) {
            // Exchanger rows show a name, a logo, up to three buy/sell pairs and a click action
            // that opens the detail destination.
            val exchanger = rates[position] as ExchangersModel
            (holder as ExchangersViewHolder).recyclerviewExchangersBinding.rate = exchanger
            holder.recyclerviewExchangersBinding.txtExchangerName.text = exchanger.name

            // exchanger.url must parse as an absolute URL; otherwise URL throws
            // MalformedURLException, which nothing in this method catches.
            val url = URL(exchanger.url)
            val host = url.host
            var domainName = host.substringAfter("www.").substringBefore(".")

            // The logo path is built from the current country and the host label above, so two
            // exchanger sharing that label share one image.
            Glide.with(context).load("https://www.rates-cdn.example/img/$currentCountry/$domainName.png")
                .into(holder.recyclerviewExchangersBinding.imgExchanger)

            // The first three currency entries fill the rows bound as USD, EUR and RUB purely by
            // index, and the entry's own code is never checked. Each row is hidden when the list
            // is too short: with two entries the USD and EUR rows show and the RUB row collapses.
            // The symbol suffix follows the same UZS rule as the rate branch.
            if (exchanger.currency != null && exchanger.currency!!.size > 0) {
                holder.recyclerviewExchangersBinding.usdView.visibility = View.VISIBLE
                holder.recyclerviewExchangersBinding.txtBuyUSD.text =
                    "${exchanger.currency!![0].buy} ${if (currentCountry != "UZS") symbol else ""}"
                holder.recyclerviewExchangersBinding.txtSellUSD.text =
                    "${exchanger.currency!![0].sell} ${if (currentCountry != "UZS") symbol else ""}"
            } else {
                // GONE collapses the row entirely, unlike the INVISIBLE used for the change views.
                holder.recyclerviewExchangersBinding.usdView.visibility = View.GONE
            }

            if (exchanger.currency != null && exchanger.currency!!.size > 1) {
                holder.recyclerviewExchangersBinding.eurView.visibility = View.VISIBLE
                holder.recyclerviewExchangersBinding.txtBuyEUR.text =
                    "${exchanger.currency!![1].buy} ${if (currentCountry != "UZS") symbol else ""}"
                holder.recyclerviewExchangersBinding.txtSellEUR.text =
                    "${exchanger.currency!![1].sell} ${if (currentCountry != "UZS") symbol else ""}"
            } else {
                holder.recyclerviewExchangersBinding.eurView.visibility = View.GONE
            }

            if (exchanger.currency != null && exchanger.currency!!.size > 2) {
                holder.recyclerviewExchangersBinding.rubView.visibility = View.VISIBLE
                holder.recyclerviewExchangersBinding.txtBuyRUB.text =
                    "${exchanger.currency!![2].buy} ${if (currentCountry != "UZS") symbol else ""}"
                holder.recyclerviewExchangersBinding.txtSellRUB.text =
                    "${exchanger.currency!![2].sell} ${if (currentCountry != "UZS") symbol else ""}"
            } else {
                holder.recyclerviewExchangersBinding.rubView.visibility = View.GONE
            }
            // The exchanger's fields are copied into the Bundle under fixed keys, so the detail
            // destination has to read the same keys.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("BankName", exchanger.name)
                bundle.putString("Date", exchanger.time)
                bundle.putString("Tel", exchanger.contacts)
                bundle.putString("URL", exchanger.url)
                // The lists are created as java.util.ArrayList, the type putStringArrayList below
                // takes.
                val codes = java.util.ArrayList<String>()
                val buys = java.util.ArrayList<String>()
                val sells = java.util.ArrayList<String>()
                // A null currency list produces three empty lists. A RUB entry is skipped only
                // when buy is exactly the string "0", so "0.00" is kept. code, buy and sell are
                // added together, so the three lists stay index-aligned. A null in any of them
                // throws NullPointerException in the click handler, outside the try below.
                for (currency in exchanger.currency ?: emptyList()) {
                    if (currency.code == "RUB" && currency.buy == "0") {
                        continue
                    }
                    codes.add(currency.code!!)
                    buys.add(currency.buy!!)
                    sells.add(currency.sell!!)
                }
                // Code, Buy and Sell are parallel lists: index i in each describes the same
                // currency.
                bundle.putStringArrayList("Code", codes)
                bundle.putStringArrayList("Buy", buys)
                bundle.putStringArrayList("Sell", sells)

                // As in the rate branch, a navigation failure is only printed.
                try {
                    holder.itemView.findNavController().navigate(
                        R.id.action_navigation_home_to_detailExchangersFragment,
                        bundle
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (getItemViewType(position) == CRYPTO_TYPE) {
            // Crypto values always use the USD symbol, whatever currentCountry is, and a missing
            // USD key leaves only a trailing space.
            val crypto = rates[position] as CryptoModel
            (holder as HomeCryptoViewHolder).recyclerviewCryptoBinding.rate = crypto
            holder.recyclerviewCryptoBinding.txtValue.text =
                "${crypto.value} ${symbols["USD"] ?: ""}"

            // The change handling matches the rate branch, but all three colors are parsed
            // literals rather than the colorGreen resource, so they do not follow the theme.
            if (crypto.change != null && crypto.change!!.length != 0) {
                holder.recyclerviewCryptoBinding.txtChange.visibility = View.VISIBLE
                holder.recyclerviewCryptoBinding.imgIndex.visibility = View.VISIBLE
                holder.recyclerviewCryptoBinding.imgIndex.clearColorFilter()

                val flag = crypto.change?.substring(0, 1)
                if (flag == "-") {
                    holder.recyclerviewCryptoBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewCryptoBinding.imgIndex.setImageResource(R.drawable.ic_down)

                } else if (flag == "+") {
                    holder.recyclerviewCryptoBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewCryptoBinding.imgIndex.setImageResource(R.drawable.ic_up)
                } else {
                    holder.recyclerviewCryptoBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewCryptoBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                    holder.recyclerviewCryptoBinding.imgIndex.setColorFilter(Color.parseColor("#38C17F"))
                }
            } else {
                holder.recyclerviewCryptoBinding.txtChange.visibility = View.INVISIBLE
                holder.recyclerviewCryptoBinding.imgIndex.visibility = View.INVISIBLE
            }
            // Here coin_name carries crypto.name, not the code, and the target is the charts
            // destination, not the all-currencies chart.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("coin_name", crypto.name)
                bundle.putString("coin_code", crypto.code)
                try {
                    holder.itemView.findNavController()
                        .navigate(R.id.action_navigation_home_to_chartsFragment, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (getItemViewType(position) == STOCK_TYPE) {
            // Stock rows use the USD suffix and the literal colors of the crypto branch, and they
            // set no click listener.
            val stock = rates[position] as StocksModel
            (holder as HomeStockViewHolder).recyclerviewStockBinding.rate = stock
            holder.recyclerviewStockBinding.txtValue.text =
                "${stock.value} ${symbols["USD"] ?: ""}"

            if (stock.change != null && stock.change!!.length != 0) {
                holder.recyclerviewStockBinding.txtChange.visibility = View.VISIBLE
                holder.recyclerviewStockBinding.imgIndex.visibility = View.VISIBLE
                holder.recyclerviewStockBinding.imgIndex.clearColorFilter()

                val flag = stock.change?.substring(0, 1)
                if (flag == "-") {
                    holder.recyclerviewStockBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewStockBinding.imgIndex.setImageResource(R.drawable.ic_down)

                } else if (flag == "+") {
                    holder.recyclerviewStockBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewStockBinding.imgIndex.setImageResource(R.drawable.ic_up)
                } else {
                    holder.recyclerviewStockBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewStockBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                    holder.recyclerviewStockBinding.imgIndex.setColorFilter(Color.parseColor("#38C17F"))
                }
            } else {
                holder.recyclerviewStockBinding.txtChange.visibility = View.INVISIBLE
                holder.recyclerviewStockBinding.imgIndex.visibility = View.INVISIBLE
            }

        } else if (getItemViewType(position) == RESOURCE_TYPE) {
            // Resource rows are handled like stock rows: USD suffix, literal change colors and no
            // click listener.
            val resource = rates[position] as ResourcesModel
            (holder as HomeResourcesViewHolder).recyclerviewResourcesBinding.rate = resource
            holder.recyclerviewResourcesBinding.txtValue.text =
                "${resource.value} ${symbols["USD"] ?: ""}"

            if (resource.change != null && resource.change!!.length != 0) {
                holder.recyclerviewResourcesBinding.txtChange.visibility = View.VISIBLE
                holder.recyclerviewResourcesBinding.imgIndex.visibility = View.VISIBLE
                holder.recyclerviewResourcesBinding.imgIndex.clearColorFilter()

                val flag = resource.change?.substring(0, 1)
                if (flag == "-") {
                    holder.recyclerviewResourcesBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewResourcesBinding.imgIndex.setImageResource(R.drawable.ic_down)

                } else if (flag == "+") {
                    holder.recyclerviewResourcesBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewResourcesBinding.imgIndex.setImageResource(R.drawable.ic_up)
                } else {
                    holder.recyclerviewResourcesBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewResourcesBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                    holder.recyclerviewResourcesBinding.imgIndex.setColorFilter(Color.parseColor("#38C17F"))
                }
            } else {
                holder.recyclerviewResourcesBinding.txtChange.visibility = View.INVISIBLE
                holder.recyclerviewResourcesBinding.imgIndex.visibility = View.INVISIBLE
            }


        } else {
            // Reached for TITLE_TYPE. Because unmatched classes map to CONTENT_TYPE, only a String
            // element arrives here.
            val title = rates[position] as String
            (holder as TitleViewHolder).recyclerviewRateGroupBinding.txtTitle.text = title
        }

    }

    /**
     * Each optional asset follows one pattern: hidden with GONE when the ad lacks it, otherwise
     * made VISIBLE and filled, so a reused ad view never keeps an asset from an earlier ad. The
     * headline is set without a check, and its view is cast to TextView, so the layout has to
     * register a headline view.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        (adView?.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.GONE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.GONE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        // The icon also controls the extra view2 view, which is hidden and shown together with the
        // icon view.
        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView?.visibility = View.GONE
            adView.findViewById<View>(R.id.view2).visibility = View.GONE
        } else {
            (adView?.iconView as ImageView).setImageDrawable(icon.drawable)
            adView?.iconView?.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.view2)?.visibility = View.VISIBLE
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
        // starRating is a Double and is narrowed with toFloat for RatingBar.rating, so 4.5 becomes
        // 4.5f.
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
        // setNativeAd runs only after every asset view has been filled or hidden above.
        adView.setNativeAd(nativeAd)
    }
}
