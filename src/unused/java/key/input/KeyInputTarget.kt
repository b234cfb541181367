package key.input

import node.TreeNode

/**
 * Handles key input events.
 */
interface KeyInputTarget : TreeNode {

    /**
     * Invoked when a key event is first received.
     */
    fun onPreKeyEvent(keyEvent: KeyEventWrapper) : Boolean

    /**
     * Invoked when a key event has bubbled up the hierarchy.
     */
    fun onKeyEvent(keyEvent: KeyEventWrapper) : Boolean
}
