/*
 * Composes content inside a node whose modifier is built from a float animated by a keyframe spec
 * in Restart mode, swinging between velocityDp and its negative itemCount times per
 * durationMillis. The changed and defaults masks decide whether the body can be skipped. The
 * keyframe builder is stored through current and rebuilt only when a numeric input is marked. The
 * restart lambda re-invokes the function with the values after defaults.
 */
package app.ui.button

import A.e_2
import I6.l_2
import L.B1_2
import L.K0_2
import L.W0_2
import L.m_2
import L.w1_2
import Y.b_2
import androidx.compose.ui.d_2
import v6.A_2
import w.N_2
import w.O_2
import w.P_2
import w.S_2
import w.a0_2
import w.k_2

fun LoadingIndicator(
    durationMillis: Int,
    delayMillis: Int,
    itemCount: Int,
    velocityDp: Float,
    content: I6.p_2<in m_2, in Int, A_2>,
    composer: m_2,
    changed: Int,
    defaults: Int
) {
    var itemCount = itemCount
    var velocityDp = velocityDp
    val current = composer.q(1707167498)
    // dirty keeps a three-bit slot per parameter: durationMillis 0xe, delayMillis 0x70, itemCount
    // 0x380, velocityDp 0x1c00, content 0xe000. A set defaults bit fills both low bits of the
    // slot. Otherwise, if the caller left the slot empty, the higher bit is set when the check on
    // current returns true and the lower bit when it returns false.
    var dirty = changed
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (current.h(durationMillis)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (current.h(delayMillis)) 32 else 16)
    }
    val itemCountDefault = defaults and 4
    if (itemCountDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (current.h(itemCount)) 256 else 128)
    }
    val velocityDefault = defaults and 8
    if (velocityDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (current.g(velocityDp)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (current.k(content)) 16384 else 8192)
    }
    // 9362 is 2 + 16 + 128 + 1024 + 8192, the lower bit of each of the five slots. Skipping
    // therefore needs every slot to carry only that bit.
    if ((0xb6db and dirty) == 9362 && current.u()) {
        current.A()
    } else {
        // Defaults are applied only after the skip test: six items and 8.0 when the matching
        // defaults bits are set.
        if (itemCountDefault != 0) {
            itemCount = 6
        }
        if (velocityDefault != 0) {
            velocityDp = 8.0f
        }
        val transition = P_2.c(null, current, 0, 1)
        current.e(628981130)
        // Only the four numeric slots are tested, each for its higher bit. A new content lambda
        // alone does not rebuild the keyframes.
        val invalid = ((dirty and 0x1c00) == 2048) or ((dirty and 0xe) == 4) or
            ((dirty and 0x70) == 32) or ((dirty and 0x380) == 256)
        var remembered = current.f()
        if (invalid || remembered == m_2.a.a()) {
            // Copying into locals makes the lambda capture the values after defaults were applied.
            val count = itemCount
            val amount = velocityDp
            // Swings back and forth count times over the duration; the delay keeps it still between cycles
            remembered = l_2<S_2.b_2, A_2> { config ->
                config.d(delayMillis)
                config.e(durationMillis)
                // Each wiggle uses four steps, so count wiggles fill the duration; with 1000 ms and
                // count 6, step is 1000 / 4 / 6 = 41 ms. A count of zero divides by zero.
                val step = config.b() / 4 / count
                var frame = 0
                // With count 2 and duration 1000, step is 125. Keyframes run 0, amount, 0, -amount
                // at 0, 125, 250 and 375 ms, repeat at 500 to 875 ms, and the final zero lands at
                // 1000 ms.
                for (n in 0 until count) {
                    config.g(0.0f, frame * step)
                    config.g(amount, (frame + 1) * step)
                    config.g(0.0f, (frame + 2) * step)
                    config.g(-amount, (frame + 3) * step)
                    frame += 4
                }
                // Final zero keyframe settles the offset at the end of the duration.
                config.g(0.0f, frame * step)
                A_2.a
            }
            current.I(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val keyframesInit = remembered as l_2<S_2.b_2, A_2>
        current.M()
        val offsetState: w1_2<Float> = P_2.a(
            transition, 0.0f, 0.0f, k_2.d(k_2.e(keyframesInit), a0_2.Restart, 0L, 4, null), null, current,
            O_2.f or 0x1b0 or (N_2.d shl 9), 8
        )
        val modifier = b0.n_2.a(d_2.a_5, (offsetState.getValue_2() as Number).toFloat())
        current.e(733328855)
        val measurePolicy = e_2.g(b_2.a.j(), false, current, 0)
        current.e(-1323940314)
        val compositeKeyHash = L.j_2.a(current, 0)
        val localMap = current.F()
        val nodeFactory = t0.g_2.u
        val nodeCreate = nodeFactory.a()
        val skippableUpdate = r0.x_2.a(modifier)
        if (current.w() !is L.f_2) {
            L.j_2.c()
        }
        current.t()
        if (current.m()) {
            current.s(nodeCreate)
        } else {
            current.H()
        }
        val updater = B1_2.a(current)
        B1_2.b(updater, measurePolicy, nodeFactory.c())
        B1_2.b(updater, localMap, nodeFactory.e())
        val setCompositeKeyHash = nodeFactory.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.I(compositeKeyHash)
            updater.B(compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate.i(W0_2.a(W0_2.b(current)), current, 0)
        current.e(2058660585)
        // Shifting right by 12 moves content's slot from 0xe000 down to 0xe; for example, 16384
        // becomes 4.
        content.t(current, (dirty shr 12) and 0xe)
        // These four calls mirror the openings in reverse: M for e(2058660585), N for t(), then M
        // for e(-1323940314) and e(733328855).
        current.M()
        current.N()
        current.M()
        current.M()
    }
    val scope = current.y()
    if (scope != null) {
        val finalItemCount = itemCount
        val finalVelocityDp = velocityDp
        // The restart passes the original changed with bit 1 added and the original defaults, but
        // the already-defaulted itemCount and velocityDp.
        scope.a { composer2, _ ->
            LoadingIndicator(
                durationMillis, delayMillis, finalItemCount, finalVelocityDp, content, composer2,
                K0_2.a(changed or 1), defaults
            )
            A_2.a
        }
    }
}
