/*
 * A list header item whose stable id is its title string resource.
 */
package app.home

import androidx.annotation.StringRes

data class HeaderItem(
    @param:StringRes val titleRes: Int
) : StableIdItem() {

    override val itemId: Long
        get() = titleRes.toLong()
}
