package access

/**
 * The result of a backend call: the reply's value, or the HTTP code of a failed reply (-1 when the
 * call produced none).
 */
sealed class Outcome<out T>

class SuccessOutcome<out T>(val value: T) : Outcome<T>()

/**
 * Being an Outcome<Nothing> lets one ErrorOutcome stand in for any Outcome type.
 */
class ErrorOutcome(val httpCode: Int) : Outcome<Nothing>()

typealias VoucherTradeResponse = Outcome<String>
