/*
 * Returns its typeface argument as is unless that is a Typeface needing synthesized weight or
 * style. In that case it derives a new one: below API 28 via Typeface.create with a style from
 * f_2.b, from 28 on via V_2.a.a with a weight and a Boolean from x_2.f.
 */
@file:JvmName("z_2")

package G0

import android.graphics.Typeface
import android.os.Build

// Fakes bold or italic on the typeface when the font itself lacks the requested weight or style.
fun a(
    fontSynthesis: Int,
    typeface: Any?,
    font: k_2,
    requestedWeight: C_2,
    requestedStyle: Int,
): Any? {
    if (typeface !is Typeface) {
        return typeface
    }
    // Weight is synthesized only when requestedWeight reaches f_2.a(C_2.b) while font.b() stays
    // below it, y_2.k allows it, and J6.n_2.a(font.b(), requestedWeight) is false.
    val synthesizeWeight = y_2.k(fontSynthesis) &&
        !J6.n_2.a(font.b(), requestedWeight) &&
        requestedWeight >= f_2.a(C_2.b) &&
        font.b() < f_2.a(C_2.b)
    val synthesizeStyle = y_2.j(fontSynthesis) && !x_2.f(requestedStyle, font.c())
    if (!synthesizeStyle && !synthesizeWeight) {
        return typeface
    }
    return if (Build.VERSION.SDK_INT < 28) {
        val resolvedWeight = f_2.b(
            synthesizeWeight,
            synthesizeStyle && x_2.f(requestedStyle, x_2.b.a()),
        )
        Typeface.create(typeface, resolvedWeight)
    } else {
        V_2.a.a(
            typeface,
            if (synthesizeWeight) {
                requestedWeight.F()
            } else {
                font.b().F()
            },
            if (synthesizeStyle) {
                x_2.f(requestedStyle, x_2.b.a())
            } else {
                x_2.f(font.c(), x_2.b.a())
            },
        )
    }
}
