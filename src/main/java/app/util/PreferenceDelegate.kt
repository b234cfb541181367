/*
 * Creates PreferenceProperty delegates, so a property declared `by prefs.delegate(key, default)`
 * reads and writes that SharedPreferences key.
 */
package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

//delegate function
fun <T> property(prefs: SharedPreferences, key: String, defaultValue: T): ReadWriteProperty<Any?, T> {
    return PreferenceProperty(prefs, key, defaultValue)
}

fun <T> SharedPreferences.delegate(key: String, defaultValue: T): ReadWriteProperty<Any?, T> = property(this, key, defaultValue)
