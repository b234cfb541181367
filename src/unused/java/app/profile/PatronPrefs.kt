/*
 * Exposes a phone number, first and last names and a patron number as read-only properties from
 * the "REGA_PREFERENCES" file, each defaulting to null, through a single SingletonHolder instance.
 */
package app.profile

import android.content.Context

import app.util.delegate

import util.SingletonHolder

class PatronPrefs private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("REGA_PREFERENCES", Context.MODE_PRIVATE)

    val phoneNumber by prefs.delegate("REGA_PREFERENCES_PROFILE_PHONENUMBER", null as String?)
    val firstName by prefs.delegate("REGA_PREFERENCES_PROFILE_FIRSTNAME", null as String?)
    val lastName by prefs.delegate("REGA_PREFERENCES_PROFILE_LASTNAME", null as String?)
    val patronNumber by prefs.delegate("REGA_PREFERENCES_PROFILE_PATRONNUMBER", null as String?)

    companion object : SingletonHolder<PatronPrefs, Context>(::PatronPrefs)
}
