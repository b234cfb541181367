/*
 * Compose modifier node that hands key events to callbacks, which can be replaced after creation.
 */
package key.input

internal class KeyInputNode(
        var onEvent: ((KeyEventWrapper) -> Boolean)?,
        var onPreEvent: ((KeyEventWrapper) -> Boolean)?
) : androidx.compose.ui.Modifier.Node(), KeyEventHandler {

    /**
     * Returns false whenever onEvent is null.
     */
    override fun onKeyEvent(keyEvent: KeyEventWrapper) = onEvent?.invoke(keyEvent) ?: false

    /**
     * Returns false whenever onPreEvent is null.
     */
    override fun onPreKeyEvent(keyEvent: KeyEventWrapper) = onPreEvent?.invoke(keyEvent) ?: false
}
