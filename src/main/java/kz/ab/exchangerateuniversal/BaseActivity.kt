/*
 * Applies the saved language and night mode to every activity that extends this class. The locale
 * is applied when the base context is attached and the theme just before creation. updateLocale
 * saves a new language and rebuilds the activity, so the attach step applies it.
 */
package kz.ab.exchangerateuniversal

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Applies the stored locale (an empty value keeps the device's) and theme to every activity that
 * extends it.
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val code = TinyDB(newBase).getString(Constant.CURRENT_LOCALE)
        if (code.isEmpty()) {
            super.attachBaseContext(newBase)
            return
        }
        val locale = Locale(code)
        Locale.setDefault(locale)
        // The current configuration is copied so that only the locale changes.
        // createConfigurationContext then gives resources in the stored language.
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 0 means nothing was stored; SettingsFragment stores FOLLOW_SYSTEM as -1, NO as 1, YES as 2.
        val nightMode = TinyDB(this).getInt(Constant.CURRENT_THEME)
        // This runs before super.onCreate, so the mode is set while the activity is being created.
        AppCompatDelegate.setDefaultNightMode(if (nightMode == 0) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else nightMode)
        super.onCreate(savedInstanceState)
    }

    fun updateLocale(locale: Locale) {
        // Only the language part is stored, so a region in the given locale does not survive the
        // recreate.
        TinyDB(this).putString(Constant.CURRENT_LOCALE, locale.language)
        Locale.setDefault(locale)
        // Recreating runs attachBaseContext again, which applies the stored locale.
        recreate()
    }
}
