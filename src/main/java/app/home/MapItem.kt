package app.home

data class MapItem(val locationAvailable: Boolean) : StableIdItem() {

    /**
     * Fixed id 0, so a changed locationAvailable flag keeps the same id.
     */
    override val itemId: Long get() = 0 // same for all instances
}
