/*
 * An exchanger from getExchangers, with a nested Currency entry per code that holds buy and sell
 * strings.
 */
package kz.ab.exchangerateuniversal.model

class ExchangersModel {
    var name: String? = null
    var url: String? = null
    var time: String? = null
    var contacts: String? = null
    var currency: List<Currency>? = null

    class Currency {
        var code: String? = null
        var buy: String? = null
        var sell: String? = null
    }
}
