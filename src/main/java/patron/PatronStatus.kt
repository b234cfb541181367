package patron

/** The user's patron (Gönner) membership as stored in the profile, under [key]. */
sealed class PatronStatus(val key: String) {
    data object None : PatronStatus("none")
    data object Active : PatronStatus("active")
    data object ActionRequired : PatronStatus("action_required")

    companion object {
        val Default: PatronStatus = None

        fun fromKey(key: String?): PatronStatus =
            listOf(None, Active, ActionRequired).firstOrNull { it.key == key } ?: Default
    }
}
