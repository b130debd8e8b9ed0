/*
 * A required, mutable pair of a country code and its name.
 */
package kz.ab.exchangerateuniversal.model

class CountryModel(var code: String, var name: String)
