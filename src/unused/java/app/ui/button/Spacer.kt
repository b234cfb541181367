/*
 * Two functions each emit N_2.a with a modifier sized from one float, one through d_2.r and the
 * other through d_2.i. Each can skip its body and re-registers itself for restart with the same
 * value.
 */
package app.ui.button

import A.N_2
import L.K0_2
import L.m_2
import androidx.compose.ui.d_2
import v6.A_2

fun HorizontalSpacer(width: Float, composer: m_2, changed: Int) {
    val current = composer.q(-1058660907)
    var dirty = changed
    if ((changed and 0xe) == 0) {
        dirty = (if (current.g(width)) 4 else 2) or changed
    }
    // Mask 0xb covers bits 0, 1 and 3. Skipping needs exactly bit 1, the value written when
    // current.g(width) returned false.
    if ((dirty and 0xb) == 2 && current.u()) {
        current.A()
    } else {
        N_2.a(androidx.compose.foundation.layout.d_2.r(d_2.a_5, width), current, 0)
    }
    current.y()?.a { composer2, _ ->
        HorizontalSpacer(width, composer2, K0_2.a(changed or 1))
        A_2.a
    }
}

fun VerticalSpacer(height: Float, composer: m_2, changed: Int) {
    val current = composer.q(999022119)
    var dirty = changed
    if ((changed and 0xe) == 0) {
        dirty = (if (current.g(height)) 4 else 2) or changed
    }
    // Uses the same test as HorizontalSpacer, applied to height's slot.
    if ((dirty and 0xb) == 2 && current.u()) {
        current.A()
    } else {
        N_2.a(androidx.compose.foundation.layout.d_2.i(d_2.a_5, height), current, 0)
    }
    current.y()?.a { composer2, _ ->
        VerticalSpacer(height, composer2, K0_2.a(changed or 1))
        A_2.a
    }
}
