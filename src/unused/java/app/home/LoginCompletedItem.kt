package app.home

import app.patron.PatronStatus

data class LoginCompletedItem(
    val patronStatus: PatronStatus,
) : StableIdItem() {

    /**
     * Fixed id 0, so rebinding with a new patron status keeps the same id.
     */
    override val itemId: Long
        get() = 0 // the same for all instances
}
