package app.viewmodel

/**
 * Дополнительные аргументы, которые передаются фабрике при создании ViewModel.
 */
public abstract class CreationExtras {
    /**
     * Ключ для элементов [CreationExtras]; [T] — тип значения с этим ключом.
     */
    public interface Key<T>
    /**
     * Every instance gets its own map, so Empty also owns one; entries exposes it mutably and
     * writes through it reach Empty for all callers.
     */
    private val map: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Возвращает значение аргумента, связанное с данным {@param key},
     * или null.
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    public val entries: MutableMap<Key<*>, Any?>
        get() = map

    /** Implementation of [CreationExtras], which doesn't hold any data  */
    public object Empty : CreationExtras() {
        /**
         * Ignores entries, so Empty always answers null whatever was put into its map.
         */
        public override fun <T> get(key: Key<T>): T? {
            return null
        }
    }
}
