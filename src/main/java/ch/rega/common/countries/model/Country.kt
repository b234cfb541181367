package ch.rega.common.countries.model

import java.util.Locale

/** A country by its region code ("CH") and calling code ("41"). */
data class Country(val regionCode: String, val phoneCountryCode: String) {

    /** The country's name in the device language, or [fallback] when the region has none. */
    fun getLocalizedName(fallback: String): String =
        Locale("", regionCode).displayCountry.takeIf { it.isNotEmpty() && it != regionCode } ?: fallback
}
