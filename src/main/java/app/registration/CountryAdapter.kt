package app.registration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.R
import ch.rega.common.countries.model.Country

/**
 * adapter backing the dropdown box that loads the list of country names
 */
internal class CountryAdapter(context: Context, countries: Map<String, Country>) :
    ArrayAdapter<Pair<String, Country>>(context, 0, countries.toList()) {

    /**
     * Items are the map's entries as pairs, in map iteration order; resource 0 is unused because
     * both views inflate their own layouts.
     */
    private val prompt: String = context.getString(R.string.registration_placeholder)
    private val inflater = LayoutInflater.from(context)

    /**
     * Displays a row of the country dropdown list: country code and country name.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
        (convertView ?: inflater.inflate(
            R.layout.registration_picker, parent, false))
            .apply {

                // dropdown and edit group have the same country code widget
                findViewById<TextView>(R.id.registrationCountryCodeTextView)!!.text =
                    "+${getItem(position)!!.second.phoneCountryCode}"

                // The !! throws for a position outside the adapter's items.
                findViewById<TextView>(R.id.registrationCountryDropdownAdapter)!!.text =
                    getItem(position)!!.second.getLocalizedName(prompt)
            }

    /**
     * Displays the country code (like "+1") of the selected country.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        (convertView ?: inflater.inflate(
            R.layout.registration_layout, parent, false))
            .apply {
                // A recycled view is reused as is; only the code text is rewritten, other state
                // carries over from earlier rows.
                findViewById<TextView>(R.id.registrationCountryCodeTextView)!!.text =
                    "+${getItem(position)!!.second.phoneCountryCode}"
            }
}
