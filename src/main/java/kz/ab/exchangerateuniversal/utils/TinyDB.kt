/*
 * Reads and writes typed values in one SharedPreferences file named after the package. Missing
 * keys fall back to fixed defaults: 0, an empty string and false. A string list is joined into one
 * string on write and split on read, so both list calls must use the same key.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences wrapper; a string list is kept as one string joined by SEPARATOR. */
class TinyDB(context: Context) {
    /**
     * Holding the application context means a TinyDB made from an Activity does not keep a
     * reference to that Activity.
     */
    private val preferences: SharedPreferences = context.applicationContext
        .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * apply writes to disk in the background, but a get right after it already sees the new value.
     */
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getListString(key: String): ArrayList<String> {
        val joined = getString(key)
        // An empty stored string reads back as an empty list, so an empty list round-trips. For
        // example, "a" and "b" are stored as a, SEPARATOR, b and split back into two items.
        return if (joined.isEmpty()) ArrayList() else ArrayList(joined.split(SEPARATOR))
    }

    fun putListString(key: String, list: ArrayList<String>) = putString(key, list.joinToString(SEPARATOR))

    companion object {
        private const val SEPARATOR = "‚‗‚"
    }
}
