/*
 * Pairs a title with an Int image; both are required and mutable.
 */
package kz.ab.exchangerateuniversal.model

class SettingsAdditionalModel(var title: String, var image: Int)
