/*
 * Lays out one child and shifts it vertically by half the gap between its baseline and fontSize
 * converted through the layout scope, reporting the child's own width and height.
 */
package app.ui.button

import I6.l_2
import L6.a_2
import N0.b_2
import androidx.compose.ui.d_2
import r0.K_2
import r0.L_2
import r0.M_2
import r0.c0_2
import v6.A_2

fun d_2.centerIgnoreBaseline(fontSize: Long): d_2 =
    androidx.compose.ui.layout.b_2.a(this) { layoutScope: M_2, measurable: r0.H_2, constraints: b_2 ->
        layoutCentered(fontSize, layoutScope, measurable, constraints)
    }

private inline fun layoutCentered(fontSize: Long, layoutScope: M_2, measurable: r0.H_2, constraints: b_2): K_2 {
    val placeable = measurable.C(constraints.s())
    val baseline = placeable.o(r0.b_2.a())
    // An Int.MIN_VALUE baseline stops layout here rather than flowing into the offset arithmetic.
    if (baseline == Int.MIN_VALUE) throw IllegalStateException("Check failed.")
    val height = placeable.i0()
    // 手动对齐
    val offset = -1 * (baseline - layoutScope.e1(fontSize)) / 2
    return L_2.a(layoutScope, placeable.s0(), height, null, l_2<c0_2.a_2, A_2> { scope ->
        placeCentered(placeable, offset, scope)
    }, 4, null)
}

private inline fun placeCentered(placeable: c0_2, offset: Float, scope: c0_2.a_2): A_2 {
    c0_2.a_2.f(scope, placeable, 0, a_2.d(offset), 0f, 4, null)
    return A_2.a
}
