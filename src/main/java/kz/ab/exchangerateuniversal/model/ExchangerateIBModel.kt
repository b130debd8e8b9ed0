/*
 * An entry of getRatesIB's list; its fields are nullable strings.
 */
package kz.ab.exchangerateuniversal.model

class ExchangerateIBModel {
    var code: String? = null
    var value: String? = null
    var change: String? = null
}
