package sharing

/** A screen whose shared locations are loaded again after one was removed. */
interface LocationActionListener {
    /**
     * Called after a removal so the list loads again.
     */
    fun onRefresh()
}
