package key.input

import node.TreeNode

/**
 * Handles key events.
 */
internal interface KeyEventHandler : TreeNode {
    /**
     * Invoked when a key event is first received by this node.
     */
    fun onPreKeyEvent(keyEvent: KeyEventWrapper): Boolean

    /**
     * Invoked when a key event has bubbled up the hierarchy to this node.
     */
    fun onKeyEvent(keyEvent: KeyEventWrapper): Boolean
}
