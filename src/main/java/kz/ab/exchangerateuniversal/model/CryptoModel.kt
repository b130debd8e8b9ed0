/*
 * One crypto entry from getCrypto, every field a nullable string.
 */
package kz.ab.exchangerateuniversal.model

class CryptoModel {
    var code: String? = null
    var name: String? = null
    var value: String? = null
    var amount: String? = null
    var change: String? = null
    var urlImage: String? = null
}
