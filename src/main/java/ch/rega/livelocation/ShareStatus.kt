/*
 * Status of one shared location: active, inactive, or a failed load that carries the exception
 * that caused it.
 */
package ch.rega.livelocation

sealed class ShareStatus {
    object Active : ShareStatus()
    object Inactive : ShareStatus()

    class LoadingFailed(val e: Exception) : ShareStatus() {
        override fun equals(other: Any?) = when (other) {
            is LoadingFailed -> e == other.e
            else -> false
        }

        override fun hashCode(): Int = e.hashCode()

        override fun toString(): String = "LOADING_FAILED(e=$e)"
    }
}
