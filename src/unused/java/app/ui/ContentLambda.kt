/*
 * t unpacks its two arguments into draw, which hands closeIcon and iconTint to J_2.a.
 */
package app.ui

import I6.p_2
import J.J_2
import L.m_2
import app.ColorIds
import app.Colors
import v6.A_2
import y0.b_2
import y0.e_2

internal object ContentLambda : p_2<Any?, Any?, Any?> {
    override fun t(p1: Any?, p2: Any?): Any? {
        draw(p1 as m_2, (p2 as Number).toInt())
        return A_2.a
    }
    fun draw(content: m_2, flags: Int) {
        // The flags masked with 11 must equal exactly 2, with u() true, to take the A() path.
        if (((flags and 11) != 2 || !content.u())) {
            J_2.a(e_2.d(ColorIds.closeIcon, content, 0), "", null, b_2.a(Colors.iconTint, content, 0), content, 56, 4)
        } else {
            content.A()
        }
    }
}
