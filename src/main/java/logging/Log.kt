/*
 * Forwards info and error messages to Logger, subject to its level.
 */
package logging

object Log {
    fun info(tag: String, message: String) = Logger.log(tag, message)

    fun error(tag: String, message: String) = Logger.error(tag, message)
}
