package androidx.compose.ui.focus

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusStateImpl.Active
import androidx.compose.ui.focus.FocusStateImpl.ActiveParent
import androidx.compose.ui.focus.FocusStateImpl.Captured
import androidx.compose.ui.focus.FocusStateImpl.Inactive
import androidx.compose.ui.layout.BeyondBoundsLayout
import androidx.compose.ui.layout.ModifierLocalBeyondBoundsLayout
import androidx.compose.ui.modifier.ModifierLocalNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.ObserverNode
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.node.visitAncestors

/**
 * A [Modifier.Node] that holds the focus state of a focus target and observes the
 * [FocusProperties] of the focus properties nodes above it.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class FocusTargetModifierNode : ObserverNode, ModifierLocalNode, Modifier.Node() {

    /**
     * The focus state for this component. Note: The focus state is only modified during a focus
     * transaction.
     */
    var focusStateImpl: FocusStateImpl = Inactive

    val focusState: FocusState
        get() = focusStateImpl

    val beyondBoundsLayoutParent: BeyondBoundsLayout?
        get() = ModifierLocalBeyondBoundsLayout.current

    /**
     * A focused target takes the focus with it when it goes away. Any other state only needs the
     * focus event nodes above it refreshed.
     */
    override fun onDetach() {
        when (focusState) {
            // A focused target that goes away takes the focus with it.
            Active, Captured -> requireOwner().focusOwner.clearFocus(true)

            // A focused descendant is going away with this node, so the state is reset here
            // without a focus transaction.
            ActiveParent -> {
                scheduleInvalidationForFocusEvents()
                focusStateImpl = Inactive
            }

            Inactive -> scheduleInvalidationForFocusEvents()
        }
    }

    /**
     * This function is documented in [ObserverNode.onObservedReadsChanged].
     *
     * When the value of any state read in this function changes, this function will be called.
     * This is used to update the focus properties when the properties change.
     */
    override fun onObservedReadsChanged() {
        // The state is compared before and after because clearFocus inside updateFocusProperties
        // may change it. Event nodes are refreshed only when it did.
        val previousFocusState = focusState
        updateFocusProperties()
        if (previousFocusState != focusState) {
            refreshFocusEventNodes()
        }
    }

    /**
     * Reads the [FocusProperties] of this focus target while observing them, and clears focus
     * if this focus target may no longer be focused.
     */
    fun updateFocusProperties() {
        when (focusState) {
            Active, Captured -> {
                // Only reads made inside observeReads trigger onObservedReadsChanged, so
                // properties are observed only while this target holds focus.
                lateinit var focusProperties: FocusProperties
                observeReads {
                    focusProperties = fetchFocusProperties()
                }
                // After focus properties have changed, check if focus is valid.
                if (!focusProperties.canFocus) {
                    requireOwner().focusOwner.clearFocus(true)
                }
            }
            // Targets without focus do not observe their properties here, so property changes do
            // not call back while in these states.
            ActiveParent -> {}
            Inactive -> {}
        }
    }

    /**
     * This function fetches the FocusProperties associated with this FocusTargetModifierNode. It
     * visits the focus properties nodes above this node, up to the nearest focus target, and
     * applies them all. The returned FocusProperties has all properties set for this node.
     */
    fun fetchFocusProperties(): FocusProperties {
        val properties: FocusProperties = FocusPropertiesImpl()
        // Nodes are applied in visiting order, so a later node can overwrite a value an earlier
        // one set.
        visitAncestors(Nodes.FocusProperties or Nodes.FocusTarget) {
            // Stops at the nearest focus target above, so its properties never leak into this
            // target.
            if (it.kindSet and Nodes.FocusTarget.mask != 0) return properties
            // The mask admits only properties and target nodes, and targets return above.
            check(it is FocusPropertiesModifierNode)
            it.modifyFocusProperties(properties)
        }
        return properties
    }

    /**
     * Schedules an invalidation of every focus event node above this node. Focus targets on the
     * way are skipped.
     */
    fun scheduleInvalidationForFocusEvents() {
        // Unlike fetchFocusProperties, this walks past focus targets and reaches every event node
        // above.
        visitAncestors(Nodes.FocusEvent or Nodes.FocusTarget) {
            if (it.kindSet and Nodes.FocusTarget.mask == 0) {
                check(it is FocusEventModifierNode)
                requireOwner().focusOwner.scheduleInvalidation(it)
            }
        }
    }

    /**
     * This element carries no configuration. Identity equality and a constant hash make every use
     * match, and update leaves the node unchanged.
     */
    internal object FocusTargetModifierElement : ModifierNodeElement<FocusTargetModifierNode>() {
        override fun create() = FocusTargetModifierNode()
        override fun update(node: FocusTargetModifierNode) = node

        override fun hashCode(): Int = 1739042953
        override fun equals(other: Any?): Boolean = other === this
    }
}
