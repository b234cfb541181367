/*
 * Backs a Kotlin property with one SharedPreferences key and picks the typed getter or setter at
 * runtime. Reads choose by the default's type and writes choose by the new value's type.
 */
package app.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

//dropped in replacement for shared preferences by value delegate
class PreferenceProperty<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return with(prefs) {
            val res: Any? = with(defaultValue) {
                // The default's runtime type picks the getter: a default of 5L calls getLong(key,
                // 5L). A null default fails every non-null check and reaches the String? branch,
                // so it is read as a string.
                when (this) {
                    is Long -> getLong(key, this)
                    is String -> getString(key, this)
                    is String? -> getString(key, this)
                    is Int -> getInt(key, this)
                    is Boolean -> getBoolean(key, this)
                    is Float -> getFloat(key, this)
                    is Set<*> -> getStringSet(key, this as Set<String>)
                    else -> throw IllegalArgumentException(
                        "${property.name} is not a compatible preference type"
                    )
                }
            }
            res as T
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            with(value) {
                // Writes branch on the assigned value, not the default, so assigning null calls
                // putString(key, null), which SharedPreferences treats as removing the key.
                when (this) {
                    is Long -> putLong(key, this)
                    is String -> putString(key, this)
                    is String? -> putString(key, this)
                    is Int -> putInt(key, this)
                    is Boolean -> putBoolean(key, this)
                    is Float -> putFloat(key, this)
                    is Set<*> -> putStringSet(key, this as Set<String>)
                    else -> throw IllegalArgumentException(
                        "${property.name} is not a compatible preference type"
                    )
                }
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            apply()
        }
    }

}
