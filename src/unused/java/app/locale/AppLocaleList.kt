/*
 * Read-only collection of AppLocale values that hands every Collection member to the wrapped list,
 * with size read once at construction. As a data class, equality compares the wrapped lists, so
 * element order matters. getCurrent returns whatever LocaleManager's provider reports.
 */
package app.locale

data class AppLocaleList(
    private val localeList: List<AppLocale>
) : Collection<AppLocale> {
    val locales: List<AppLocale>
        get() = localeList

    fun getLocale(index: Int): AppLocale = locales[index]

    companion object {
        fun getCurrent(): AppLocaleList = LocaleManager.provider.current()
    }

    override val size: Int = localeList.size

    override fun contains(element: AppLocale): Boolean {
        return localeList.contains(element)
    }

    override fun containsAll(elements: Collection<AppLocale>): Boolean {
        return localeList.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return localeList.isEmpty()
    }

    override fun iterator(): Iterator<AppLocale> {
        return localeList.iterator()
    }

    override fun toString(): String = "LocaleList(localeList=$localeList)"
}
