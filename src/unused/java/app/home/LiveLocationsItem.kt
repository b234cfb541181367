package app.home

import app.livelocation.LocationItem

data class LiveLocationsItem(
    val livelocationItems: List<LocationItem>,
) : StableIdItem() {

    /**
     * Fixed id 0 replaces the negative counter id for every list instance.
     */
    override val itemId: Long
        get() = 0 // the same for all instances
}
