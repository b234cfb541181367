/*
 * Forwards debug and error messages to Logger, which filters by level.
 */
package logging

object AppLog {
    fun debug(tag: String, message: String) = Logger.debug(tag, message)

    fun error(tag: String, message: String) = Logger.error(tag, message)
}
