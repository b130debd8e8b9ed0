/*
 * Provides app-wide preference keys, service endpoints and helpers, all inside a companion object
 * so they are used without an instance. Currency names come from two sources: the platform's
 * Locale and Currency tables, scanned locale by locale, and a JSON dictionary cached in TinyDB
 * under CURRENCIES_DICTIONARY and parsed with Gson. Favourite and converter lists are stored per
 * country in TinyDB. Each helper that changes a list reads it, changes it and writes it back
 * within one call, so no in-memory copy is shared between calls. The three archive helpers switch
 * on the same currency codes and agree on which codes have no archive: those get a null URL and a
 * null date pattern.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.util.Base64

import com.google.gson.Gson

import java.util.Currency
import java.util.Locale

import kz.ab.exchangerateuniversal.model.CountryModel
import kz.ab.exchangerateuniversal.model.dictionary.CurrencyDictionaryModel

import org.json.JSONObject

class Constant {

    companion object {
        /**
         * Public preference keys; of these, only CURRENCIES_DICTIONARY is read inside this object.
         */
        const val CURRENT_LOCALE = "current_locale"
        const val CURRENT_THEME = "current_theme"
        const val CURRENT_COUNTRY = "current_country"
        const val CURRENCIES_DICTIONARY = "currencies_dictionary"

        /**
         * Key prefixes. The two list keys get "_" plus a country code appended, so each country
         * keeps its own list, e.g. "saved_favourite_currencies_KZT". The push status key is used
         * as is, so there is one value for all countries.
         */
        private const val SAVED_PUSH_STATUS = "saved_push_status"
        private const val SAVED_FAVOURITE_CURRENCIES = "saved_favourite_currencies"
        private const val SAVED_CONVERTER_CURRENCIES = "saved_converter_currencies"

        /**
         * The market: scheme opens the store app directly. shareWebUrl is the web form of the same
         * page. Both end with "id=" so that a package name can be appended.
         */
        var shareUrl: String = "market://details?id="

        var shareWebUrl: String = "https://play.google.com/store/apps/details?id="

        /**
         * Maps a language code to that language's own name. This is an anonymous HashMap subclass
         * filled in its init block, so iteration follows hash order, not the order of the put
         * calls.
         */
        var languages: HashMap<String, String> = object : HashMap<String, String>() {
            init {
                put("en", "English")
                put("ru", "Русский")
                put("kk", "Қазақ тілі")
                put("tg", "Тоҷикӣ")
                put("be", "Беларуская")
                put("uk", "Українська")
                put("az", "Azərbaycan")
                put("hy", "հայերեն")
                put("tk", "Türkmen dili")
                put("ro", "Română")
                put("uz", "O'zbek")
                put("ky", "Кыргызча")
                put("ka", "ქართული")
                put("mn", "Монгол")
                put("de", "Deutsch")
                put("es", "Español")
                put("fr", "Français")
                put("it", "Italiano")
                put("ja", "日本")
                put("ko", "한국인")
                put("nl", "Nederlands")
                put("pl", "Polski")
                put("pt", "Português")
                put("tr", "Türkçe")
                put("zh", "中国人")
                put("ar", "العربية")
                put("bg", "Български")
                put("cs", "Čeština")
                put("da", "Dansk")
                put("et", "Eesti")
                put("fi", "Suomi")
                put("hi", "हिन्दी")
                put("hr", "Hrvatski")
                put("hu", "Magyar")
                put("is", "Íslenska")
                put("lt", "Lietuvių")
                put("lv", "Latviešu")
                put("nb", "Norsk bokmål")
                put("sk", "Slovenčina")
                put("sl", "Slovenščina")
                put("sr", "Srpski")
                put("sv", "Svenska")
            }
        }

        /**
         * Base endpoints. Those ending in "/" or "=" are prefixes that need a path or a query
         * value appended.
         */
        const val IMG_URL: String = "https://www.rates-api.example/img/"
        const val IB_URL: String = "https://www.rates-api.example/api/IB/"
        const val NB_URL: String = "https://rates-api.example/api/NB/"
        const val EXCHANGERS_URL: String = "https://www.rates-api.example/api/exchangers/"
        const val NB_CHART_URL: String = "https://rates-api.example/api/archive/archive.php?country="
        const val ARCHIVE_URL: String = "https://www.rates-api.example/api/archive/"
        const val SYMBOLS_URL = "https://www.rates-api.example/api/Currency.json"
        const val COUNTRY_URL = "https://www.rates-api.example/api/Country.json"
        const val RESOURCES_URL = "https://www.rates-api.example/api/resources/resources.json"
        const val CRYPTO_URL = "https://www.rates-api.example/api/resources/cryptocurrency.json"
        /**
         * The four history URLs differ only in step and point count: 60 points at minute steps, 24
         * at hour steps, 30 at day steps and 365 at day steps, all priced in USD. Each ends with
         * fsym= so that a coin symbol can be appended.
         */
        const val CRYPTO_HISTORY_URL_1: String =
            "https://min-api.cryptocompare.com/data/histominute?tsym=USD&limit=60&aggregate=1&fsym="
        const val CRYPTO_HISTORY_URL_2: String =
            "https://min-api.cryptocompare.com/data/histohour?aggregate=1&e=CCCAGG&limit=24&tsym=USD&fsym="
        const val CRYPTO_HISTORY_URL_3: String =
            "https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=30&tsym=USD&fsym="
        const val CRYPTO_HISTORY_URL_4: String =
            "https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=365&tsym=USD&fsym="
        const val TRADING_CHART_URL = "https://www.rates-api.example/api/trading/tradingchart.json"
        const val STOCKS_URL = "https://www.rates-api.example/api/resources/stocks.json"
        const val TRADING_CHART_PAIRS_URL = "https://www.rates-api.example/api/trading/"


        /**
         * Scans every available locale and returns the display country of the first one whose
         * currency code equals loc, ignoring case, so "kzt" and "KZT" match alike.
         * Currency.getInstance throws for locales without a country; the catch turns those into a
         * non-matching code instead of aborting the scan. Returns "" when no locale matches.
         */
        private fun getDisplayCountry(loc: String): String {
            val locales: Array<Locale> = Locale.getAvailableLocales()
            for (locale in locales) {
                var currencyCode: String
                try {
                    currencyCode = Currency.getInstance(locale).currencyCode.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                    currencyCode = ""
                }
                if (currencyCode == loc.uppercase(Locale.ROOT)) {
                    return locale.displayCountry
                }
            }
            return ""
        }

        /**
         * Same scan as getDisplayCountry, but returns the currency's display name in the default
         * locale. The search stops at the first matching locale, so later locales with the same
         * currency are never looked at.
         */
        private fun getDisplayCurrency(loc: String): String {
            val locales: Array<Locale> = Locale.getAvailableLocales()
            for (locale in locales) {
                var currencyCode: String
                try {
                    currencyCode = Currency.getInstance(locale).currencyCode.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                    currencyCode = ""
                }
                if (currencyCode == loc.uppercase(Locale.ROOT)) {
                    try {
                        var currency = Currency.getInstance(locale).displayName
                        // Only the first character is changed, e.g. "euro" becomes "Euro"; the
                        // rest keeps its original case.
                        if (currency.isNotEmpty()) currency = currency[0].let {
                            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                        } + currency.substring(1)
                        return currency
                    } catch (e: Exception) {
                        return ""
                    }
                }
            }
            return ""
        }

        /**
         * Fixed list of 16 supported countries in display order. Each name comes from a Locale
         * with an empty language and a region code, so the name is localized to the default
         * locale; region "EU" yields the display name for the European Union region.
         */
        fun getCountries(): List<CountryModel> {
            val items: MutableList<CountryModel> = ArrayList()
            items.add(CountryModel("EUR", Locale("", "EU").getDisplayCountry()))
            items.add(CountryModel("KZT", Locale("", "KZ").getDisplayCountry()))
            items.add(CountryModel("RUB", Locale("", "RU").getDisplayCountry()))
            items.add(CountryModel("KGS", Locale("", "KG").getDisplayCountry()))
            items.add(CountryModel("UAH", Locale("", "UA").getDisplayCountry()))
            items.add(CountryModel("BYN", Locale("", "BY").getDisplayCountry()))
            items.add(CountryModel("AMD", Locale("", "AM").getDisplayCountry()))
            items.add(CountryModel("UZS", Locale("", "UZ").getDisplayCountry()))
            items.add(CountryModel("TJS", Locale("", "TJ").getDisplayCountry()))
            items.add(CountryModel("MDL", Locale("", "MD").getDisplayCountry()))
            items.add(CountryModel("TMT", Locale("", "TM").getDisplayCountry()))
            items.add(CountryModel("AZN", Locale("", "AZ").getDisplayCountry()))
            items.add(CountryModel("GEL", Locale("", "GE").getDisplayCountry()))
            items.add(CountryModel("MNT", Locale("", "MN").getDisplayCountry()))
            items.add(CountryModel("RON", Locale("", "RO").getDisplayCountry()))
            items.add(CountryModel("PLN", Locale("", "PL").getDisplayCountry()))
            return items
        }

        /**
         * Returns one display country per available locale, in the platform's order. Entries are
         * not filtered, so locales sharing a country add duplicates and language-only locales add
         * blank names.
         */
        fun getCountryLocales(context: Context): Array<String> {
            val locales: MutableList<String> = ArrayList<String>()
            val locs: Array<Locale> = Locale.getAvailableLocales()
            for (loc in locs) locales.add(loc.displayCountry)
            return locales.toTypedArray()
        }

        // Basic auth header for the rates API
        fun getAuthToken(): String {
            // The user:password pair is UTF-8 encoded and then Base64 encoded. NO_WRAP keeps the
            // result on one line; the default flags would add a line break, which is not allowed
            // inside a header value.
            return "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".toByteArray(charset("UTF-8")), Base64.NO_WRAP)
        }

        /**
         * Base URLs of national rate archives, keyed by currency code. The result is null where no
         * archive source is listed, including any code not in the list, such as EUR or USD.
         */
        fun getArchiveUrl(currentCountry: String): String? {
            return when (currentCountry) {
                "AMD" -> null
                "AZN" -> "https://www.cbar.az/currencies/"
                "BYN" -> "https://www.nbrb.by/Services/XmlExRates.aspx?ondate="
                "GEL" -> null
                "KGS" -> null
                "KZT" -> "https://www.nationalbank.kz/rss/get_rates.cfm?fdate="
                "MDL" -> "https://bnm.md/ru/official_exchange_rates?get_xml=1&date="
                "RUB" -> "https://www.cbr.ru/scripts/XML_daily.asp?date_req="
                "TJS" -> "https://nbt.tj/ru/kurs/export_xml.php?export=xmlout&date="
                "TMT" -> null
                "UAH" -> "https://bank.gov.ua/NBUStatService/v1/statdirectory/exchange?date="
                "UZS" -> "https://cbu.uz/ru/arkhiv-kursov-valyut/xml/all/"
                else -> null
            }
        }

        /**
         * Date pattern in SimpleDateFormat style for the matching archive URL; the null cases are
         * exactly those of getArchiveUrl. BYN puts the month before the day, unlike the other
         * dd.MM.yyyy entries.
         */
        fun getArchiveDateFormat(currentCountry: String): String? {
            return when (currentCountry) {
                "AMD" -> null
                "AZN" -> "dd.MM.yyyy"
                "BYN" -> "MM.dd.yyyy"
                "GEL" -> null
                "KGS" -> null
                "KZT" -> "dd.MM.yyyy"
                "MDL" -> "dd.MM.yyyy"
                "RUB" -> "dd.MM.yyyy"
                "TJS" -> "yyyy-MM-dd"
                "TMT" -> null
                "UAH" -> "yyyyMMdd"
                "UZS" -> "yyyy-MM-dd"
                else -> null
            }
        }

        /**
         * Suffix for the archive URL; only AZN (".xml") and UZS ("/") have one. Unlike the other
         * two helpers this never returns null, so it can be concatenated without a check.
         */
        fun getArchivePostUrl(currentCountry: String): String {
            return when (currentCountry) {
                "AMD" -> ""
                "AZN" -> ".xml"
                "BYN" -> ""
                "GEL" -> ""
                "KGS" -> ""
                "KZT" -> ""
                "MDL" -> ""
                "RUB" -> ""
                "TJS" -> ""
                "TMT" -> ""
                "UAH" -> ""
                "UZS" -> "/"
                else -> ""
            }
        }

        /**
         * Chooses the home currency from the installed package name; several package names share
         * one currency. Any unlisted package falls back to RUB. A result of "USD" also changes the
         * default favourites in getSavedCurrencies.
         */
        fun getDefaultCountry(context: Context): String {
            val mCountryDefault: String
            when (context.getPackageName()) {
                "ab.exchangeratearm", "ab.exchangerateam" -> mCountryDefault = "AMD"
                "ab.exchangerateaz", "ab.exchangerateaze" -> mCountryDefault = "AZN"
                "ab.exchangerateby" -> mCountryDefault = "BYN"
                "ab.exchangerateeu" -> mCountryDefault = "EUR"
                "ab.exchangeratege" -> mCountryDefault = "GEL"
                "ab.exchangeratekg" -> mCountryDefault = "KGS"
                "ab.exchangerate" -> mCountryDefault = "KZT"
                "ab.exchangerate.all" -> mCountryDefault = "USD"
                "ab.exchangeratemd", "ab.exchangeratemda" -> mCountryDefault = "MDL"
                "ab.exchangeratemn" -> mCountryDefault = "MNT"
                "ab.exchangeratero" -> mCountryDefault = "RON"
                "ab.exchangeratepl" -> mCountryDefault = "PLN"
                "ab.exchangerateru" -> mCountryDefault = "RUB"
                "ab.exchangeratetj" -> mCountryDefault = "TJS"
                "ab.exchangeratetm" -> mCountryDefault = "TMT"
                "ab.exchangeratetr" -> mCountryDefault = "TRY"
                "ab.exchangerateua" -> mCountryDefault = "UAH"
                "ab.exchangerateuz" -> mCountryDefault = "UZS"
                else -> mCountryDefault = "RUB"
            }
            return mCountryDefault
        }

        /**
         * Builds a code-to-name map from the cached dictionary. dict.key and dict.dict are
         * parallel lists read by the same index, so dict.dict must be at least as long as
         * dict.key. An entry is skipped when its string list or that list's first element is null;
         * otherwise the first string becomes the name. If the cached JSON is absent or lacks these
         * lists, the !! operators throw instead of returning an empty map.
         */
        fun parseLocalSymbols(context: Context): Map<String, String> {
            val currencies = HashMap<String, String>()
            val string = TinyDB(context).getString(CURRENCIES_DICTIONARY)
            val model =
                Gson().fromJson(string, CurrencyDictionaryModel::class.java)
            for (i in model.dict!!.key!!.indices) {
                if ((model.dict!!.dict!![i].getString() != null) && model.dict!!.dict!![i].getString()!![0] != null) currencies.put(
                    model.dict!!.key!![i],
                    model.dict!!.dict!![i].getString()!![0]
                )
            }
            return currencies
        }

        /**
         * Parses a flat JSON object of code to name, reading every value with getString, e.g.
         * {"USD":"US Dollar"} gives USD -> US Dollar. Any parse error is printed and an empty map
         * is returned, so a malformed response and an empty object look the same to the caller.
         */
        fun parseSymbols(sym: String): Map<String, String> {
            val currencies: HashMap<String, String> = HashMap<String, String>()
            try {
                // Converting JSON response to Object
                val jsondata = JSONObject(sym)

                // This loop will iterate the currencies JSONObject
                for (key in jsondata.keys()) {
                    val jsonvalue =
                        jsondata.getString(key)
                    currencies.put(key, jsonvalue)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return HashMap()
            }
            return currencies
        }


        /**
         * Takes the codes from the cached dictionary but the names from the platform locale data
         * through getDisplayCurrency. A code that no locale uses therefore maps to "". Each key
         * costs a full scan of all locales.
         */
        fun parseoldNames(context: Context): Map<String, String> {
            val currencies = HashMap<String, String>()
            val string = TinyDB(context).getString(CURRENCIES_DICTIONARY)
            val model =
                Gson().fromJson(string, CurrencyDictionaryModel::class.java)
            for (i in model.dict!!.key!!.indices) currencies.put(
                model.dict!!.key!![i], getDisplayCurrency(
                    model.dict!!.key!![i]
                )
            )
            return currencies
        }

        /**
         * Maps each available locale's currency code to that currency's display name in the
         * default locale, not in the scanned locale. Many locales share a currency, so later puts
         * overwrite earlier ones with the same name. Locales whose lookup throws all write under
         * the same fallback key.
         */
        fun parseNames(): Map<String, String> {
            val currencies: HashMap<String, String> = HashMap<String, String>()
            val locales: Array<Locale> = Locale.getAvailableLocales()
            for (locale in locales) {
                var code: String
                var currency: String
                try {
                    code = Currency.getInstance(locale).currencyCode.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                    code = ""
                }
                // The name lookup has its own try, so a failed display-name call still stores the
                // code that was found, with an empty name.
                try {
                    currency = Currency.getInstance(locale).displayName
                    if (currency.isNotEmpty()) currency =
                        currency[0].let {
                            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                        } + currency.substring(1)
                } catch (e: Exception) {
                    currency = ""
                }
                currencies.put(code, currency)
            }
            return currencies
        }

        fun getStringResourceByName(
            context: Context,
            aString: String, packageName: String
        ): String? {
            // getIdentifier returns 0 when packageName has no string resource with that name. The
            // name itself is then returned as a fallback, so this never returns null despite the
            // nullable type.
            val resId = context.getResources()
                .getIdentifier(aString, "string", packageName)
            if (resId == 0) {
                return aString
            }

            return context.getString(resId)
        }

        /**
         * Returns the converter list for a country. When the list is empty it is seeded with USD
         * and saved, so the first call also writes to storage. Changes made later to the returned
         * list are not stored unless they are saved again.
         */
        fun getSavedConverterCurrencies(context: Context, code: String): MutableList<String> {
            val tb = TinyDB(context)
            var savedCurrencies = tb.getListString(SAVED_CONVERTER_CURRENCIES + "_" + code)
            if (savedCurrencies.isEmpty()) {
                savedCurrencies.add("USD")
                tb.putListString(SAVED_CONVERTER_CURRENCIES + "_" + code, savedCurrencies)
            }
            return savedCurrencies
        }

        /**
         * Appends without a duplicate check, so adding the same code twice stores it twice.
         */
        fun saveFavoriteConverterCurrency(context: Context, code: String, name: String) {
            val tb = TinyDB(context)
            var savedCurrencies = tb.getListString(SAVED_CONVERTER_CURRENCIES + "_" + code)
            savedCurrencies.add(name)
            tb.putListString(SAVED_CONVERTER_CURRENCIES + "_" + code, savedCurrencies)
        }

        /**
         * List remove deletes only the first occurrence; a duplicated code needs one call per
         * copy.
         */
        fun removeFavoriteConverterCurrency(context: Context, code: String, name: String) {
            val tb = TinyDB(context)
            var savedCurrencies = tb.getListString(SAVED_CONVERTER_CURRENCIES + "_" + code)
            savedCurrencies.remove(name)
            tb.putListString(SAVED_CONVERTER_CURRENCIES + "_" + code, savedCurrencies)
        }

        /**
         * Returns the favourites list for a country and seeds it when empty. The defaults depend
         * on the app's home currency from getDefaultCountry, not on the code argument: a USD home
         * gets EUR, GBP and CHF, any other home gets USD, EUR and RUB. The seeded list is saved
         * before it is returned.
         */
        fun getSavedCurrencies(context: Context, code: String): java.util.ArrayList<String> {
            val tb = TinyDB(context)
            var savedCurrencies = tb.getListString(SAVED_FAVOURITE_CURRENCIES + "_" + code)
            if (savedCurrencies.isEmpty()) {
                if (Constant.getDefaultCountry(context) == "USD") {
                    savedCurrencies.add("EUR")
                    savedCurrencies.add("GBP")
                    savedCurrencies.add("CHF")
                } else {
                    savedCurrencies.add("USD")
                    savedCurrencies.add("EUR")
                    savedCurrencies.add("RUB")
                }
                tb.putListString(SAVED_FAVOURITE_CURRENCIES + "_" + code, savedCurrencies)
            }
            return savedCurrencies
        }

        /**
         * Same append-and-save as saveFavoriteConverterCurrency, but for the favourites list, so
         * duplicates are stored too.
         */
        fun saveFavoriteCurrency(context: Context, code: String, name: String) {
            val tb = TinyDB(context)
            var savedCurrencies = tb.getListString(SAVED_FAVOURITE_CURRENCIES + "_" + code)
            savedCurrencies.add(name)
            tb.putListString(SAVED_FAVOURITE_CURRENCIES + "_" + code, savedCurrencies)
        }

        /**
         * Removes only the first matching entry before saving the list back.
         */
        fun removeFavoriteCurrency(context: Context, code: String, name: String) {
            val tb = TinyDB(context)
            var savedCurrencies = tb.getListString(SAVED_FAVOURITE_CURRENCIES + "_" + code)
            savedCurrencies.remove(name)
            tb.putListString(SAVED_FAVOURITE_CURRENCIES + "_" + code, savedCurrencies)
        }

        /**
         * The push flag is stored under one fixed key, shared by all countries.
         */
        fun savePushStatus(context: Context, status: Boolean) {
            val tb = TinyDB(context)
            tb.putBoolean(SAVED_PUSH_STATUS, status)
        }

        /**
         * Reads the flag saved by savePushStatus under the same key.
         */
        fun getPushStatus(context: Context): Boolean? {
            val tb = TinyDB(context)
            return tb.getBoolean(SAVED_PUSH_STATUS)
        }


    }
}
