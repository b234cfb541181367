package key.input

import android.view.KeyEvent

/**
 * Key code of the [key event][KeyEventWrapper].
 *
 * The "key code" is a value that represents the physical key, like the enter key and the
 * spacebar, that was released or pressed.
 */
val KeyEventWrapper.key: Key
    get() = fromNativeKeyCode(nativeKeyEvent.keyCode)

/**
 * The type of [key event][KeyEventWrapper].
 */
inline val KeyEventWrapper.type: KeyEventType
    get() = when (nativeKeyEvent.action) {
        // Only ACTION_DOWN and ACTION_UP map to a known type. Every other action, such as
        // ACTION_MULTIPLE, becomes Unknown. A check for KeyDown or KeyUp therefore never matches
        // those events.
        KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
        KeyEvent.ACTION_UP -> KeyEventType.KeyUp
        else -> KeyEventType.Unknown
    }

/**
 * UTF-16 code point for the key.
 */
inline val KeyEventWrapper.utf16CodePoint: Int
    get() = nativeKeyEvent.unicodeChar

/**
 * Returns whether the Alt modifier is pressed on the [key event][KeyEventWrapper].
 */
inline val KeyEventWrapper.isAltPressed: Boolean
    get() = nativeKeyEvent.isAltPressed

/**
 * Returns whether the Ctrl modifier is pressed on the [key event][KeyEventWrapper].
 */
inline val KeyEventWrapper.isCtrlPressed: Boolean
    get() = nativeKeyEvent.isCtrlPressed

/**
 * Returns whether the Shift modifier is pressed on the [key event][KeyEventWrapper].
 */
inline val KeyEventWrapper.isShiftPressed: Boolean
    get() = nativeKeyEvent.isShiftPressed
