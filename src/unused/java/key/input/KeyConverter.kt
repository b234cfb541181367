package key.input

// The Android key code is kept in the upper 32 bits of the key value.
fun fromNativeKeyCode(nativeKeyCode: Int): Key = Key((nativeKeyCode.toLong() shl 32) or 0L)

/**
 * Inverse of fromNativeKeyCode: code 66 is stored as 66 shl 32 and shifts back to 66.
 */
val Key.nativeKeyCode: Int
    get() = (keyCode shr 32).toInt()
