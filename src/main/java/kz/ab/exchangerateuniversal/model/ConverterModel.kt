/*
 * One converter row; value multiplies the typed sum, and Glide loads imageres.
 */
package kz.ab.exchangerateuniversal.model

class ConverterModel {
    var code: String? = null
    var value: String? = null
    var fullname: String? = null
    var imageres: String? = null
    var sum: String? = null
}
