/*
 * Wraps the three slot lambdas with composableLambdaInstance, each under its own fixed key with
 * tracking off. Each result is cast to a function taking a Composer and an Int, so callers can
 * invoke the slot directly with those arguments.
 */
package app.ui.button

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
object ContentSlots {
    val slotA: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -595427274,
        tracked = false,
        block = ContentSlotA.instance
    ) as (Composer, Int) -> Unit

    val slotB: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 292780894,
        tracked = false,
        block = ContentSlotB.instance
    ) as (Composer, Int) -> Unit

    val slotC: (Composer, Int) -> Unit = composableLambdaInstance(
        key = -2105503054,
        tracked = false,
        block = ContentSlotC.instance
    ) as (Composer, Int) -> Unit
}
