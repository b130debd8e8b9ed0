/*
 * An entry of every getRates list; all fields are nullable strings.
 */
package kz.ab.exchangerateuniversal.model

class ExchangerateModel {
    var code: String? = null
    var value: String? = null
    var amount: String? = null
    var change: String? = null
    var time: String? = null
}
