/*
 * Pairs a title string with a value string; both can be reassigned after construction.
 */
package kz.ab.exchangerateuniversal.model.settings

class SettingsMainModel(var title: String, var value: String)
