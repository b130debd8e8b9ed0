/*
 * An entry of getStocks' list; FragmentStockItemBindingImpl shows its code, name and change.
 */
package kz.ab.exchangerateuniversal.model

class StocksModel {
    var code: String? = null
    var name: String? = null
    var value: String? = null
    var change: String? = null
}
