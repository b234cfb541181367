/*
 * Holds the single LocaleProvider, created by create() when the object is first used.
 */
package app.locale

object LocaleManager {
    private val PROVIDER: LocaleProvider = create()

    internal val provider: LocaleProvider get() = PROVIDER
}
