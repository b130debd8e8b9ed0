/*
 * Gson reads the capitalised Data key through SerializedName; the point fields match their JSON
 * names and stay strings.
 */
package kz.ab.exchangerateuniversal.model.cryptohistory

import com.google.gson.annotations.SerializedName

/** The coin history API's answer: {"Data": [{"time": ..., "high": ...}, ...]}. */
class CryptoHistoryModel {
    @SerializedName("Data")
    var data: List<Point>? = null

    class Point {
        var time: String? = null
        var high: String? = null
    }
}
