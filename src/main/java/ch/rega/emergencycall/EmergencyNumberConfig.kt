/*
 * Exposes fixed phone numbers and a developer-number switch kept in private shared preferences.
 * The constructor is private, so instances come only through the companion SingletonHolder.
 */
package ch.rega.emergencycall

import android.content.Context
import android.content.SharedPreferences
import app.util.property
import util.SingletonHolder

class EmergencyNumberConfig private constructor(context: Context) {
    companion object : SingletonHolder<EmergencyNumberConfig, Context>(::EmergencyNumberConfig)

    private val prefs: SharedPreferences = context.getSharedPreferences("emergency_number_config", Context.MODE_PRIVATE)

    /**
     * Reads as false while nothing is stored.
     */
    var useDevInsteadOfIntNumbers: Boolean by property(prefs, "use_dev_instead_of_int_numbers", false)

    val defaultNumber = "+41000000000"
    val testNumber get() = "+41000000001"
    val emergencyNumber get() = "+41000000002"
    val domesticEmergencyNumber get() = "112"
}
