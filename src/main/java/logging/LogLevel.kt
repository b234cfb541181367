/*
 * Logger's levels: DEBUG writes everything, OFF writes nothing.
 */
package logging

enum class LogLevel {
    DEBUG, OFF
}
