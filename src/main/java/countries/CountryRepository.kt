package countries

import android.content.Context
import ch.rega.common.countries.model.Country
import com.google.i18n.phonenumbers.PhoneNumberUtil
import util.SingletonHolder

/** The countries a phone number can be registered in, by region code, sorted by code. */
class CountryRepository private constructor(context: Context) {

    /**
     * associateWith keeps insertion order, so sorting first yields keys in code order.
     */
    val countries: Map<String, Country> = PhoneNumberUtil.getInstance().let { util ->
        util.supportedRegions.sorted().associateWith { Country(it, util.getCountryCodeForRegion(it).toString()) }
    }

    companion object : SingletonHolder<CountryRepository, Context>(::CountryRepository)
}
