package util

/**
 * Base for companion objects of classes that exist once: the first getInstance(arg) creates the
 * instance, later calls return it.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    /**
     * The volatile read skips the lock once the instance is set. arg is ignored after the first
     * creation.
     */
    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator(arg).also { instance = it }
    }
}
