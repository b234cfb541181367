/*
 * TopBar and TopBarPlaceholder both call d0_2.a with the color u0_2.b.f(), an elevation from
 * y0.f_2.a and a modifier chain of fixed dp values. TopBar's content is a lambda that emits a row
 * node holding an I_2.a call for onNavigationClick, followed by p0_2.b showing title in the accent
 * text style. The placeholder uses TopBarLambdas.placeholderContent() instead. Each function gates
 * its work on its changed bits and re-registers itself for restart.
 */
package app.ui.button

import I6.a_2
import J.I_2
import J.d0_2
import J.p0_2
import L.B1_2
import L.K0_2
import L.W0_2
import L.m_2
import M0.u_2
import N0.i_2
import Y.b_2
import androidx.compose.ui.d_2
import e0.u0_2
import t2.l_2
import v6.A_2

fun TopBar(title: String, onNavigationClick: a_2<A_2>, composer: m_2, changed: Int) {
    val current = composer.q(1809846870)
    var dirty = changed
    // title uses slot 0xe checked with current.P, and onNavigationClick uses slot 0x70 checked
    // with current.k.
    if ((changed and 0xe) == 0) {
        dirty = (if (current.P(title)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (current.k(onNavigationClick)) 32 else 16)
    }
    // 0x5b covers bits 0, 1, 3, 4 and 6; 18 is 2 + 16, the lower bit of both slots, so only that
    // pattern permits skipping.
    if ((dirty and 0x5b) == 18 && current.u()) {
        current.A()
    } else {
        val color = u0_2.b.f()
        val elevation = y0.f_2.a(l_2.v, current, 0)
        d0_2.a(
            Y.m_2.a(
                androidx.compose.foundation.layout.d_2.h(
                    androidx.compose.foundation.layout.d_2.j(d_2.a_5, i_2.u(56f), i_2.u(300f)),
                    0.0f, 1, null
                ),
                1.0f
            ),
            null,
            color,
            0L,
            null,
            elevation,
            T.c_2.b(current, 1621690522, true, I6.p_2<m_2, Int, A_2> { composer2, changed2 ->
                if ((changed2 and 11) == 2 && composer2.u()) {
                    composer2.A()
                } else {
                    val verticalAlignment = b_2.a.f()
                    composer2.e(693286680)
                    val companion = d_2.a_5
                    val measurePolicy = A.H_2.a(A.a_2.a.e(), verticalAlignment, composer2, 48)
                    composer2.e(-1323940314)
                    val compositeKeyHash = L.j_2.a(composer2, 0)
                    val localMap = composer2.F()
                    val nodeFactory = t0.g_2.u
                    val nodeCreate = nodeFactory.a()
                    val skippableUpdate = r0.x_2.a(companion)
                    if (composer2.w() !is L.f_2) {
                        L.j_2.c()
                    }
                    composer2.t()
                    if (composer2.m()) {
                        composer2.s(nodeCreate)
                    } else {
                        composer2.H()
                    }
                    val updater = B1_2.a(composer2)
                    B1_2.b(updater, measurePolicy, nodeFactory.c())
                    B1_2.b(updater, localMap, nodeFactory.e())
                    val setCompositeKeyHash = nodeFactory.b()
                    if (updater.m() || updater.f() != compositeKeyHash) {
                        updater.I(compositeKeyHash)
                        updater.B(compositeKeyHash, setCompositeKeyHash)
                    }
                    skippableUpdate.i(W0_2.a(W0_2.b(composer2)), composer2, 0)
                    composer2.e(2058660585)
                    // onNavigationClick is handed both to this call and to the nested I_2.a inside
                    // its content lambda.
                    I_2.a(
                        onNavigationClick,
                        androidx.compose.foundation.layout.c_2.l(companion, i_2.u(4f), 0.0f, 0.0f, 0.0f, 14, null),
                        false,
                        null,
                        T.c_2.b(composer2, -1074609510, true, I6.p_2<m_2, Int, A_2> { composer3, changed3 ->
                            if ((changed3 and 11) == 2 && composer3.u()) {
                                composer3.A()
                            } else {
                                // The icon comes from TopBarLambdas.navigationIcon(), so editing
                                // it changes every TopBar.
                                I_2.a(onNavigationClick, null, false, null, TopBarLambdas.navigationIcon(), composer3, 24576, 14)
                            }
                            A_2.a
                        }),
                        composer2,
                        24624,
                        12
                    )
                    // Title sizes follow the accent pair in AppTheme.TextSizes through
                    // accentTextStyle.
                    val textStyle = AppTheme.textStyle(composer2, 6).accentTextStyle(composer2, 0)
                    val overflow = u_2.a.b()
                    p0_2.b(
                        title,
                        androidx.compose.foundation.layout.c_2.i(companion, i_2.u(20f), i_2.u(8f)),
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        overflow,
                        false,
                        4,
                        0,
                        null,
                        textStyle,
                        composer2,
                        48,
                        3120,
                        55292
                    )
                    // These close in reverse order of opening: M for e(2058660585), N for t(),
                    // then M for e(-1323940314) and e(693286680).
                    composer2.M()
                    composer2.N()
                    composer2.M()
                    composer2.M()
                }
                A_2.a
            }),
            current,
            1573254,
            26
        )
    }
    // The restart passes the same title and callback, along with changed with bit 1 added.
    current.y()?.a { composer2, _ ->
        TopBar(title, onNavigationClick, composer2, K0_2.a(changed or 1))
        A_2.a
    }
}

fun TopBarPlaceholder(composer: m_2, changed: Int) {
    val current = composer.q(1451972206)
    // Having no parameters, this function has no slots; skipping only needs changed to be 0 and
    // current.u() to return true.
    if (changed == 0 && current.u()) {
        current.A()
    } else {
        val color = u0_2.b.f()
        val elevation = y0.f_2.a(l_2.v, current, 0)
        // Differs from TopBar only in the d_2.i height, the fixed content and the lack of any
        // captured argument.
        d0_2.a(
            Y.m_2.a(
                androidx.compose.foundation.layout.d_2.h(
                    androidx.compose.foundation.layout.d_2.i(d_2.a_5, i_2.u(56f)),
                    0.0f, 1, null
                ),
                1.0f
            ),
            null,
            color,
            0L,
            null,
            elevation,
            TopBarLambdas.placeholderContent(),
            current,
            1573254,
            26
        )
    }
    current.y()?.a { composer2, _ ->
        TopBarPlaceholder(composer2, K0_2.a(changed or 1))
        A_2.a
    }
}
