package overview

import model.LocationItem

/** A screen that opens a shared location when its card is tapped. */
interface LocationItemListener {
    /**
     * Receives the item behind the tapped card.
     */
    fun onLocationItemClick(locationItem: LocationItem)
}
