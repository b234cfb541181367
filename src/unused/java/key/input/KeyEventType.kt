package key.input

/**
 * The [type][KeyEventWrapper.type] of a [key event][KeyEventWrapper].
 */
@JvmInline
value class KeyEventType constructor(private val value: Int) {
    /**
     * Equality compares only the stored int, so Unknown (0), KeyUp (1) and KeyDown (2) must stay
     * distinct.
     */
    companion object {
        /**
         * Represents a [key event][KeyEventWrapper] for the key being released.
         */
        val KeyUp: KeyEventType = KeyEventType(1)

        /**
         * Represents a [key event][KeyEventWrapper] for a key being pressed.
         */
        val KeyDown: KeyEventType = KeyEventType(2)

        /**
         * Any other [key event][KeyEventWrapper] action.
         */
        val Unknown: KeyEventType = KeyEventType(0)
    }
}
