package app.viewmodel

/**
 * Позволяет сгруппировать дополнительные аргументы для фабрики ViewModel.
 *
 * Значения задаются через [set], а читаются через [get].
 *
 * @constructor создается [MutableCreationExtras] с пустым набором аргументов.
 * Либо создается [MutableCreationExtras] с набором [initialExtras].
 */
public class MutableCreationExtras
@JvmOverloads
constructor(
    initialExtras: CreationExtras = CreationExtras.Empty,
) : CreationExtras() {
    override fun <T> get(key: Key<T>): T? {
        // Unchecked cast; set only stores a T under Key<T>, so the cast holds unless entries was
        // written directly.
        return entries[key] as T?
    }

    /**
     * Устанавливает значение аргумента, связанное с данным {@param key}
     *
     * @param value аргумент значение
     */
    public operator fun <T> set(key: Key<T>, value: T) {
        // Writing the same key again replaces the earlier value.
        entries[key] = value
    }

    // Copies the entries map of initialExtras, not its get results; a subclass serving values only
    // from get contributes nothing here.
    init {
        // Later set calls change only this instance, never initialExtras.
        entries.putAll(initialExtras.entries)
    }
}
