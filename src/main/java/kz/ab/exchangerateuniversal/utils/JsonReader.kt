/*
 * Reads a whole text asset into one String and returns null when opening or reading throws an
 * IOException.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import java.io.IOException

object JsonReader {
    /** The asset's text, or null when it cannot be read. */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        return try {
            // use closes the reader, and with it the asset stream, even when readText throws.
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
