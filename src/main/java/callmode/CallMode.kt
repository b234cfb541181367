package callmode

/**
 * HOT is a real emergency call, DEMO a test call that dials nothing. Passed as an intent extra,
 * enums being Serializable.
 */
enum class CallMode {
    /**
     * Enums serialize by name, so renaming a constant breaks extras that carry the old name.
     */
    HOT, DEMO
}
