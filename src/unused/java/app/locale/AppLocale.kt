/*
 * Wraps a platform locale with equality, hashing and printing all based on its language tag, so
 * equal tags mean equal locales. The string constructor and getCurrent both use LocaleManager's
 * provider; getCurrent returns the first entry of the current list.
 */
package app.locale

class AppLocale(
    val platformLocale: PlatformLocale
) {
    constructor(tag: String) : this(platformLocale = LocaleManager.provider.forLanguageTag(tag))

    val languageTag: String
        get() = platformLocale.languageTag

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        if (this === other) return true
        return languageTag == other.languageTag
    }

    override fun hashCode(): Int = languageTag.hashCode()

    override fun toString(): String = languageTag

    companion object {
        fun getCurrent(): AppLocale {
            return LocaleManager.provider.current().getLocale(0)
        }
    }
}
