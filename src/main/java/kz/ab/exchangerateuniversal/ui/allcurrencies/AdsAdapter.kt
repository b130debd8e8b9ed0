/*
 * Shows a mixed list of loaded native ads in one RecyclerView. The item type depends on whether an
 * element is a Google NativeAd, which picks the holder to create. Binding then either populates
 * the Google holder or fills a Yandex banner view.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.nativeTemplateAppearance

/**
 * The ads under the currency chart: Google native ads and Yandex native ads, in arrival order.
 */
class AdsAdapter(private val ads: List<Any>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val AD_TYPE = 0
    private val AD_YANDEX_TYPE = 1

    /**
     * Holds only the inflated layout; its banner view is looked up by id on every bind.
     */
    private class YandexViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_ad_unified_exchanger, parent, false))

    override fun getItemCount(): Int = ads.size

    override fun getItemViewType(position: Int): Int =
        if (ads[position] is NativeAd) AD_TYPE else AD_YANDEX_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == AD_TYPE) {
            UnifiedNativeAdViewHolder(inflater.inflate(R.layout.ad_allcur_unified, parent, false))
        } else {
            YandexViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == AD_TYPE) {
            (holder as UnifiedNativeAdViewHolder).populate(ads[position] as NativeAd)
        } else {
            val adView = holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view)
            // Appearance is applied before the ad on every bind, so a recycled view always gets
            // the same template look.
            adView.applyAppearance(nativeTemplateAppearance(context))
            adView.setAd(ads[position] as com.yandex.mobile.ads.nativeads.NativeAd)
            adView.visibility = View.VISIBLE
        }
    }
}
