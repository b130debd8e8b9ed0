/*
 * Reports night mode by masking the night bits out of uiMode and comparing them with
 * UI_MODE_NIGHT_YES, so an undefined night mode counts as light.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.content.res.Configuration

fun isDarkThemeOn(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Both functions would compile to a static isDarkThemeOn(Context) in the same file class, so the
 * JVM name keeps their signatures apart.
 */
@JvmName("isDarkThemeOnContext")
fun Context.isDarkThemeOn(): Boolean = isDarkThemeOn(this)
