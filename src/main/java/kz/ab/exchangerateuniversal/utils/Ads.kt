/*
 * Chooses ad unit ids per build. Every AdMob id is one shared prefix plus a per-format suffix, the
 * same for all builds. A Yandex id is the YANDEX prefix plus the format's number, and it is built
 * only when the package name is in yandexBuilds.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context

/** Ad unit ids (placeholders) per build. An empty Yandex (block) id means no Yandex ads for that build. */
object Ads {
    private const val ADMOB = "ca-app-pub-0000000000000000/00000000"
    private const val YANDEX = "R-M-0000000-"
    private val yandexBuilds = setOf(
        "ab.exchangerate", "ab.exchangerateru", "ab.exchangeratekg", "ab.exchangerateuz",
        "ab.exchangerateby", "ab.exchangeratetj"
    )

    /**
     * The getters below pass 1, 2 and 3 for native, interstitial and rewarded. The package name
     * must match an entry exactly, and any other package gets no Yandex id for any unit.
     */
    private fun yandex(context: Context, unit: Int): String =
        if (context.packageName in yandexBuilds) YANDEX + unit else ""

    fun getNativeAdsId(context: Context): String = ADMOB + "01"

    fun getInterstitialAdsId(context: Context): String = ADMOB + "02"

    fun getRewardedAdsId(context: Context): String = ADMOB + "03"

    fun getNativeBlockAdsId(context: Context): String = yandex(context, 1)

    fun getInterstitialBlockAdsId(context: Context): String = yandex(context, 2)

    fun getRewardedBlockAdsId(context: Context): String = yandex(context, 3)
}
