/*
 * A favourites row; code defaults to a non-null value, and both flags default to false.
 */
package kz.ab.exchangerateuniversal.model

/** A row of the favourites editors; code is the key stored in the favourites lists. */
class FavoritesModel {
    var code: String = ""
    var name: String? = null
    var isFav: Boolean = false
    var isIB: Boolean = false
}
