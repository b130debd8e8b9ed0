/*
 * Gson fills the private Entry.string field by reflection, so the getter works without a setter;
 * keys and entries pair only by index.
 */
package kz.ab.exchangerateuniversal.model.dictionary

/** {"dict": {"key": ["USD", ...], "dict": [{"string": ["$"]}, ...]}}: key[i] has the symbols dict[i]. */
class CurrencyDictionaryModel {
    var dict: Dict? = null

    class Dict {
        var key: List<String>? = null
        var dict: List<Entry>? = null
    }

    class Entry {
        private var string: List<String>? = null

        fun getString(): List<String>? = string
    }
}
