/*
 * A singleton placeholder item that reports itemId 0 rather than its counter-generated stableId.
 */
package app.home

object PlaceholderItem : StableIdItem() {

    override val itemId: Long
        get() = 0
}
