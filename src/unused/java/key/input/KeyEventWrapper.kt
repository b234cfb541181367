/*
 * Value class around a KeyEvent that keeps the event's own toString output.
 */
package key.input

import android.view.KeyEvent

/**
 * Wraps an Android [KeyEvent].
 */
@JvmInline
value class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
