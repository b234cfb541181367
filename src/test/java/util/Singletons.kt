package util

/** Drops the instances the holders keep, as a new process starts without them. */
fun resetSingletons(vararg holders: SingletonHolder<*, *>) = holders.forEach { holder ->
    SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
}
