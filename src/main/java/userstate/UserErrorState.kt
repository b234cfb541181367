package userstate

/**
 * Each code is three letters, appended after "[BA]".
 */
enum class UserErrorType(val code: String) {
    KeyInvalidated("KIV")
}

/** The error state stored for a user whose keys can no longer be used, e.g. "[BA]KIV". */
class UserErrorState(type: UserErrorType) {
    val value: String = "[BA]" + type.code
}
