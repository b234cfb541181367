package login

/** Where a patron login stands: INVALID when the server does not know the number and postal code. */
enum class LoginStatus { IDLE, LOADING, SUCCESS, ERROR, INVALID }
