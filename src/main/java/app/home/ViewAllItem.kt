package app.home

object ViewAllItem : StableIdItem() {

    /**
     * Fixed id 0 instead of a counter id; the object exists only once.
     */
    override val itemId: Long
        get() = 0 // same for all instances of this object
}
