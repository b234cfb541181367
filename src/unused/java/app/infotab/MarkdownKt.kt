/*
 * Turns lines of a small markdown-like text format into UI elements. RenderMarkdownLine splits a
 * line on spaces and matches its first token against a fixed set of markers. It then hands the
 * rest of the line to RenderText, RenderColoredText, RenderIconText or RenderLinkItem, or draws
 * headings, table rows, images and inline links itself. Bracketed tokens such as "[name]" become
 * drawable ids through toResourceName and getDrawableId, and links open through UrlOpener. Each
 * rendering function builds a bit mask from its parameters, opens and closes composer calls in
 * balanced pairs, and ends by registering a lambda that calls it again through its matching Update
 * function.
 */
package app.infotab

import A.H_2
import A.K_2
import A.N_2
import A.k_2
import B0.B_2
import B0.I_2
import J.d0_2
import J.p0_2
import L.B1_2
import L.K0_2
import L.W0_2
import L.f_2
import L.m_2
import L.x_2
import N0.i_2
import android.content.Context
import androidx.compose.foundation.layout.c_2
import app.res.ColorIds
import app.ui.button.AppTheme
import app.ui.button.ThemedShapes
import app.ui.button.ThemedTextStyles
import app.util.UrlOpener
import e0.T1_2
import java.util.regex.Matcher
import java.util.regex.Pattern
import r0.J_2
import t0.g_2
import u0.f0_2
import x.C_2
import y0.e_2

/**
 * Returns the tokens from startIndex onward, joined by single spaces; the default of 1 drops the
 * marker token. Because RenderMarkdownLine splits on single spaces with limit 4, "# A B C D"
 * becomes ["#", "A", "B", "C D"] and joins back to "A B C D". startIndex must not exceed
 * parts.size; when it equals the size the result is empty.
 */
fun joinFrom(parts: List<String>, startIndex: Int = 1): String {
    return parts.subList(startIndex, parts.size).joinToString(" ")
}

// Banner text shown inside a rounded surface
fun RenderText(text: String, parent: m_2, changed: Int) {
    val composer = parent.q(127657743)
    // The text parameter owns the slot masked by 0xe. If the caller left that slot at zero, it is
    // filled with 4 when composer.P(text) is true and with 2 otherwise, then merged with the
    // caller's bits.
    val dirty = if ((changed and 0xe) == 0) (if (composer.P(text)) 4 else 2) or changed else changed
    // Only bits 0, 1 and 3 are compared, so a slot of 2 can take the short path while a slot of 4
    // always rebuilds. The short path also needs composer.u() to be true.
    if ((dirty and 0xb) == 2 && composer.u()) {
        composer.A()
    } else {
        val modifier = androidx.compose.ui.d_2.a_5
        val rowModifier = c_2.l(modifier, 0.0f, 0.0f, i_2.u(30f), 0.0f, 11, null)
        // Row layout
        composer.e(693286680)
        val measurePolicy: J_2 = H_2.a(A.a_2.a.e(), Y.b_2.a.h(), composer, 0)
        // In every row and column block in this file, the e(...) calls and the t() call made here
        // are matched after the content by M() calls and one N(). Keep that pairing intact when
        // adding or removing children.
        composer.e(-1323940314)
        val compositeKeyHash = L.j_2.a(composer, 0)
        val localMap: x_2 = composer.F()
        val node = g_2.u
        val factory: () -> g_2 = node.a()
        val materializer: (W0_2<g_2>, m_2, Int) -> Unit = r0.x_2.a(rowModifier)
        if (composer.w() !is f_2<*>) {
            L.j_2.c()
        }
        composer.t()
        if (composer.m()) {
            composer.s(factory)
        } else {
            composer.H()
        }
        val updater: m_2 = B1_2.a(composer)
        B1_2.b(updater, measurePolicy, node.c())
        B1_2.b(updater, localMap, node.e())
        val setCompositeKeyHash: (g_2, Int) -> Unit = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.I(compositeKeyHash)
            updater.B(compositeKeyHash, setCompositeKeyHash)
        }
        materializer(W0_2.a(W0_2.b(composer)), composer, 0)
        composer.e(2058660585)
        val rowScope = K_2.a
        // Both the color and the shape come from the app theme, so the banner follows the current
        // theme rather than fixed values.
        val surfaceColor = AppTheme.Colors.bannerBackground(composer, 6)
        val shape: T1_2 = ThemedShapes.bannerShape()
        d0_2.a(
            androidx.compose.foundation.layout.d_2.b(androidx.compose.foundation.layout.d_2.h(modifier, 0.0f, 1, null), 0.0f, i_2.u(71f), 1, null),
            shape, surfaceColor, 0L, null, 0.0f,
            T.c_2.b(composer, 749592239, true, { inner: m_2, innerChanged: Int ->
                if ((innerChanged and 0xb) == 2 && inner.u()) {
                    inner.A()
                } else {
                    // The nested content lambda repeats the same 0xb test on its own innerChanged,
                    // independently of the outer dirty value.
                    val textColor = AppTheme.Colors.accent(inner, 6)
                    val style: I_2 = ThemedTextStyles.heading3Style(AppTheme.typography(inner, 6), inner, 0)
                    val innerModifier = androidx.compose.ui.d_2.a_5
                    val top = i_2.u(9f)
                    // The text sits 15 from the start, 9 from the top, 25 from the end and 8 from
                    // the bottom inside the surface, which itself spans the width and is sized
                    // with 71.
                    val paddedModifier = c_2.k(innerModifier, i_2.u(15f), top, i_2.u(25f), i_2.u(8f))
                    p0_2.b(text, paddedModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, inner, 0, 0, 65528)
                }
            }) as (m_2, Int) -> Unit,
            composer, 1572918, 56
        )
        composer.M()
        composer.N()
        composer.M()
        composer.M()
    }
    // Registered last, so it runs after all groups are closed. It captures the caller's original
    // changed value rather than dirty, and nothing is registered when y() returns null.
    composer.y()?.a { c: m_2, force: Int -> RenderTextUpdate(text, changed, c, force) }
}

/**
 * Re-enters RenderText with bit 0 of changed set and the result passed through K0_2.a; force is
 * not used.
 */
fun RenderTextUpdate(text: String, changed: Int, composer: m_2, force: Int) {
    RenderText(text, composer, K0_2.a(changed or 1))
}

// Text in a colored surface; the first color is the surface, the second the text
fun RenderColoredText(backgroundColorTop: Long, backgroundColorBottom: Long, text: String, parent: m_2, changed: Int) {
    // Three parameter slots are used: backgroundColorTop in bits 1–3 (4 or 2),
    // backgroundColorBottom in bits 4–6 (32 or 16) and text in bits 7–9 (256 or 128).
    var dirty = changed
    val composer = parent.q(1676671705)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.i(backgroundColorTop)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.i(backgroundColorBottom)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.P(text)) 256 else 128)
    }
    // 0x2db checks bits 0, 1 and 3 of each slot, and 146 is 2 + 16 + 128. Worked example: if all
    // three parameters report the low value, dirty is 146 and the body may be skipped. If text
    // reports 256 instead of 128, bit 7 is clear and the body is rebuilt.
    if ((dirty and 0x2db) == 146 && composer.u()) {
        composer.A()
    } else {
        val modifier = androidx.compose.ui.d_2.a_5
        val horizontalPadding = 15f
        // The surface gets 15 on the start and end only. In the trailing flags, (dirty shl 6) and
        // 0x380 moves the backgroundColorTop slot from bits 1–3 up to bits 7–9, so 4 becomes 256
        // and 2 becomes 128.
        d0_2.a(
            c_2.l(modifier, i_2.u(horizontalPadding), 0.0f, i_2.u(horizontalPadding), 0.0f, 10, null), null, backgroundColorTop, 0L, null, 0.0f,
            T.c_2.b(composer, -1880803555, true, { inner: m_2, innerChanged: Int ->
                if ((innerChanged and 0xb) == 2 && inner.u()) {
                    inner.A()
                } else {
                    // Column layout
                    inner.e(-483455358)
                    val columnModifier = androidx.compose.ui.d_2.a_5
                    val measurePolicy: J_2 = k_2.a(A.a_2.a.f(), Y.b_2.a.g(), inner, 0)
                    inner.e(-1323940314)
                    val compositeKeyHash = L.j_2.a(inner, 0)
                    val localMap: x_2 = inner.F()
                    val node = g_2.u
                    val factory: () -> g_2 = node.a()
                    val materializer: (W0_2<g_2>, m_2, Int) -> Unit = r0.x_2.a(columnModifier)
                    if (inner.w() !is f_2<*>) {
                        L.j_2.c()
                    }
                    inner.t()
                    if (inner.m()) {
                        inner.s(factory)
                    } else {
                        inner.H()
                    }
                    val updater: m_2 = B1_2.a(inner)
                    B1_2.b(updater, measurePolicy, node.c())
                    B1_2.b(updater, localMap, node.e())
                    val setCompositeKeyHash: (g_2, Int) -> Unit = node.b()
                    if (updater.m() || updater.f() != compositeKeyHash) {
                        updater.I(compositeKeyHash)
                        updater.B(compositeKeyHash, setCompositeKeyHash)
                    }
                    materializer(W0_2.a(W0_2.b(inner)), inner, 0)
                    inner.e(2058660585)
                    val columnScope = A.n_2.a
                    val style: I_2 = ThemedTextStyles.bodyStyle(AppTheme.typography(inner, 6), inner, 0)
                    val padding = 20f
                    val start = i_2.u(padding)
                    val end = i_2.u(padding)
                    // backgroundColorBottom is the text color here, and the text is padded by 20
                    // on all four sides within the surface.
                    p0_2.b(text, c_2.k(columnModifier, start, i_2.u(padding), end, i_2.u(padding)), backgroundColorBottom, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, style, inner, 0, 0, 65528)
                    inner.M()
                    inner.N()
                    inner.M()
                    inner.M()
                }
            }) as (m_2, Int) -> Unit,
            composer, ((dirty shl 6) and 0x380) or 0x180006, 58
        )
    }
    composer.y()?.a { c: m_2, force: Int -> RenderColoredTextUpdate(backgroundColorTop, backgroundColorBottom, text, changed, c, force) }
}

fun RenderColoredTextUpdate(backgroundColorTop: Long, backgroundColorBottom: Long, text: String, changed: Int, composer: m_2, force: Int) {
    RenderColoredText(backgroundColorTop, backgroundColorBottom, text, composer, K0_2.a(changed or 1))
}

// Renders one markdown line; the first space-separated token selects the element
fun RenderMarkdownLine(line: String, nextLine: String, parent: m_2, changed: Int) {
    var dirty = changed
    // Slots: line in bits 1–3 and nextLine in bits 4–6. The skip test below needs masked dirty to
    // equal 18, which is 2 + 16.
    val composer = parent.q(1260693314)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.P(line)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.P(nextLine)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && composer.u()) {
        composer.A()
    } else {
        // This context is needed later by getDrawableId and by the link click handlers.
        val context: Context = composer.C(f0_2.g())
        composer.e(-2023676076)
        // Whitespace-only lines become a 15-high spacer. Because the early return skips the
        // registration at the end of the function, this branch closes its group with M() and
        // registers its own re-entry lambda first.
        if (line.isBlank()) {
            N_2.a(androidx.compose.foundation.layout.d_2.i(androidx.compose.ui.d_2.a_5, i_2.u(15f)), composer, 6)
            composer.M()
            composer.y()?.a { c: m_2, force: Int -> RenderBlankLineUpdate(line, nextLine, changed, c, force) }
            return
        }
        composer.M()
        // With limit 4 there are at most four tokens, and the fourth keeps the rest of the line,
        // spaces included. Example: "== [globe] url Visit the site" gives ["==", "[globe]", "url",
        // "Visit the site"]. Consecutive spaces produce empty tokens.
        val parts = line.split(" ", limit = 4)
        // Only the first token of the following line is used, and only to shrink the bottom
        // padding of list items when the next line starts with "*" or "**". An empty nextLine
        // yields "" here.
        val translation = nextLine.split(" ").firstOrNull()
        composer.e(-2023670155)
        // A line that starts with a space has an empty first token and lands here, producing the
        // same spacer as a blank line. It also uses its own early return, so it needs its own
        // registration.
        if (parts.isEmpty() || parts[0].isEmpty()) {
            N_2.a(androidx.compose.foundation.layout.d_2.i(androidx.compose.ui.d_2.a_5, i_2.u(15f)), composer, 6)
            composer.M()
            composer.y()?.a { c: m_2, force: Int -> RenderEmptyTokenLineUpdate(line, nextLine, changed, c, force) }
            return
        }
        composer.M()
        val part = parts[0]
        // Markers must match the whole first token exactly. For example "##Title" has no separate
        // marker and falls through to the else branch as plain text or a link.
        when (part) {
            "#" -> {
                composer.e(1690879903)
                // The "#", "##" and "###" branches differ only in heading1Style, heading2Style or
                // heading3Style; each adds 15 of horizontal padding.
                val substring = joinFrom(parts)
                val style: I_2 = ThemedTextStyles.heading1Style(AppTheme.typography(composer, 6), composer, 0)
                val modifier = androidx.compose.ui.d_2.a_5
                val horizontalPadding = 15f
                p0_2.b(substring, c_2.l(modifier, i_2.u(horizontalPadding), 0.0f, i_2.u(horizontalPadding), 0.0f, 10, null), 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532)
                composer.M()
            }
            ">" -> {
                composer.e(1692767493)
                val colors = AppTheme.Colors
                // Quote lines go through RenderColoredText with quoteBackground as the surface
                // color and accent as the text color.
                RenderColoredText(colors.quoteBackground(composer, 6), colors.accent(composer, 6), joinFrom(parts), composer, 0)
                composer.M()
            }
            "|" -> {
                // Table row: cells are separated by '|'
                composer.e(1693125605)
                // Works on the whole line, not on parts. Outer pipes and whitespace are trimmed,
                // then the rest is split on '|', so "| A | B |" becomes ["A ", " B"] with the
                // inner spaces kept. This branch is reached only when the first token is exactly
                // "|".
                val cells = line.trim { it == '|' || it.isWhitespace() }.split("|")
                val rowModifier = androidx.compose.foundation.layout.d_2.h(androidx.compose.ui.d_2.a_5, 0.0f, 1, null)
                val arrangement = A.a_2.a.c()
                composer.e(693286680)
                val measurePolicy: J_2 = H_2.a(arrangement, Y.b_2.a.h(), composer, 6)
                composer.e(-1323940314)
                val compositeKeyHash = L.j_2.a(composer, 0)
                val localMap: x_2 = composer.F()
                val node = g_2.u
                val factory: () -> g_2 = node.a()
                val materializer: (W0_2<g_2>, m_2, Int) -> Unit = r0.x_2.a(rowModifier)
                if (composer.w() !is f_2<*>) {
                    L.j_2.c()
                }
                composer.t()
                if (composer.m()) {
                    composer.s(factory)
                } else {
                    composer.H()
                }
                val updater: m_2 = B1_2.a(composer)
                B1_2.b(updater, measurePolicy, node.c())
                B1_2.b(updater, localMap, node.e())
                val setCompositeKeyHash: (g_2, Int) -> Unit = node.b()
                if (updater.m() || updater.f() != compositeKeyHash) {
                    updater.I(compositeKeyHash)
                    updater.B(compositeKeyHash, setCompositeKeyHash)
                }
                materializer(W0_2.a(W0_2.b(composer)), composer, 0)
                composer.e(2058660585)
                val rowScope = K_2.a
                composer.e(-314984908)
                // Each cell becomes its own text child in the row, with body style and 15 of
                // horizontal padding.
                for (cell in cells) {
                    val style: I_2 = ThemedTextStyles.bodyStyle(AppTheme.typography(composer, 6), composer, 0)
                    val align = M0.j_2.b.a()
                    p0_2.b(cell, c_2.j(androidx.compose.ui.d_2.a_5, i_2.u(15f), 0.0f, 2, null), 0L, 0L,
                        null, null, null, 0L, null, M0.j_2.h(align), 0L, 0, false, 0, 0, null, style, composer,
                        48, 0, 65020)
                }
                composer.M()
                composer.M()
                composer.N()
                composer.M()
                composer.M()
                composer.M()
            }
            "##" -> {
                composer.e(1691115162)
                val substring = joinFrom(parts)
                val style: I_2 = ThemedTextStyles.heading2Style(AppTheme.typography(composer, 6), composer, 0)
                val modifier = androidx.compose.ui.d_2.a_5
                val horizontalPadding = 15f
                p0_2.b(substring, c_2.l(modifier, i_2.u(horizontalPadding), 0.0f, i_2.u(horizontalPadding), 0.0f, 10, null), 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532)
                composer.M()
            }
            "**", "++" -> {
                composer.e(1692161009)
                // The bottom padding is 15, or 10 when the next line is also a "*" or "**" item.
                // The value is passed to RenderIconText as its endPadding.
                var bottomPadding = i_2.u(15f)
                if (translation == "*" || translation == "**") {
                    bottomPadding = i_2.u(10f)
                }
                var extraStart = i_2.u(0f)
                // "++" indents by 5 more than "**", so the start value passed on is 37 instead of
                // 32.
                if (parts[0] == "++") {
                    extraStart = i_2.u(5f)
                }
                // parts[1] is read, so the marker must be followed by at least one token. When
                // that token is bracketed, it names the icon and the text starts at token 2.
                if (isBracketed(parts[1])) {
                    composer.e(1692407056)
                    // defaults 16 sets the iconPadding bit, so RenderIconText replaces the 0.0f
                    // given here with 5.
                    RenderIconText(getDrawableId(parts[1], context), joinFrom(parts, 2), i_2.u(i_2.u(32f) + extraStart), bottomPadding, 0.0f,
                        composer, 0, 16)
                    composer.M()
                } else {
                    composer.e(1692612555)
                    // defaults 17 sets bits 1 and 16: the 0 passed as resId becomes
                    // ColorIds.defaultIcon and iconPadding becomes 5. The whole rest of the line
                    // is the text.
                    RenderIconText(0, joinFrom(parts), i_2.u(i_2.u(32f) + extraStart), bottomPadding, 0.0f, composer, 0, 17)
                    composer.M()
                }
                composer.M()
            }
            "==" -> {
                composer.e(1692986787)
                // Expects at least three tokens: a bracketed icon name, a url with no spaces, and
                // the remaining text. Example: "== [globe] url Visit the site" shows "Visit the
                // site" and opens "url".
                RenderLinkItem(getDrawableId(parts[1], context), parts[2], joinFrom(parts, 3), composer, 0)
                composer.M()
            }
            ">>" -> {
                composer.e(1692864523)
                val colors = AppTheme.Colors
                // Same layout as the ">" quote, but with the noteBackground surface and noteText
                // text color.
                RenderColoredText(colors.noteBackground(composer, 6), colors.noteText(composer, 6), joinFrom(parts), composer, 0)
                composer.M()
            }
            "###" -> {
                composer.e(1691286592)
                val substring = joinFrom(parts)
                val style: I_2 = ThemedTextStyles.heading3Style(AppTheme.typography(composer, 6), composer, 0)
                val modifier = androidx.compose.ui.d_2.a_5
                val horizontalPadding = 15f
                p0_2.b(substring, c_2.l(modifier, i_2.u(horizontalPadding), 0.0f, i_2.u(horizontalPadding), 0.0f, 10, null),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, style, composer, 48, 0, 65532)
                composer.M()
            }
            "/##" -> {
                composer.e(1691043521)
                // "/##" lines become the themed banner from RenderText.
                RenderText(joinFrom(parts), composer, 0)
                composer.M()
            }
            "*", "+" -> {
                composer.e(1691471507)
                var bottomPadding = i_2.u(15f)
                // Same next-line rule as "**", but it tightens the padding to 5 instead of 10. The
                // start padding is 20 for both markers.
                if (translation == "*" || translation == "**") {
                    bottomPadding = i_2.u(5f)
                }
                val startPadding = i_2.u(20f)
                val defaultIconPadding = i_2.u(5f)
                // The 12 for "+" matters only on the bracketed path. On the plain path defaults 16
                // forces the icon padding to 5 for both markers.
                val iconPadding = if (parts[0] == "+") i_2.u(12f) else defaultIconPadding
                if (isBracketed(parts[1])) {
                    composer.e(1691734108)
                    // defaults 0 means every value here is used as given. The flag 384 (0x180)
                    // fills RenderIconText's startPadding slot, so that function does not check
                    // startPadding itself.
                    RenderIconText(getDrawableId(parts[1], context), joinFrom(parts, 2), startPadding, bottomPadding,
                        iconPadding, composer, 384, 0)
                    composer.M()
                } else {
                    composer.e(1691959571)
                    // Lines without their own icon get ColorIds.bullet as the icon.
                    RenderIconText(ColorIds.bullet, joinFrom(parts), startPadding, bottomPadding, 0.0f, composer, 384,
                        16)
                    composer.M()
                }
                composer.M()
            }
            else -> {
                composer.e(1693590109)
                // A line whose first token is bracketed is drawn only as an image from that
                // drawable, and any further tokens are not shown.
                if (isBracketed(parts[0])) {
                    composer.e(1693598324)
                    C_2.a(e_2.d(getDrawableId(parts[0], context), composer, 0), null, null, null, null, 0.0f, null, composer, 56,
                        124)
                    composer.M()
                } else {
                    composer.e(1693761043)
                    // Link syntax: before[label](url)after
                    val matcher = Pattern.compile("(.*)\\[(.*)\\]\\((.*)\\)(.*)").matcher(line)
                    if (matcher.matches()) {
                        composer.e(1693860429)
                        composer.e(-2023568658)
                        val builder = B0.d_2.a_2(0, 1, null)
                        val before: String = matcher.group(1)
                        builder.h(before)
                        val url: String = matcher.group(3)
                        builder.k("link", url)
                        val styleIndex = builder.l(B_2(AppTheme.Colors.link(composer, 6), 0L, null, null, null, null, null, 0L, null, null,
                            null, 0L, M0.k_2.b.d(), null, null, null, 61438, null))
                        // The finally ensures builder.j(styleIndex) runs even if reading group 2
                        // throws. Only the label is appended between builder.l and builder.j.
                        try {
                            val label: String = matcher.group(2)
                            builder.h(label)
                        } finally {
                            builder.j(styleIndex)
                        }
                        val after: String = matcher.group(4)
                        builder.h(after)
                        builder.i()
                        val annotated = builder.m()
                        composer.M()
                        val style: I_2 = ThemedTextStyles.bodyStyle(AppTheme.typography(composer, 6), composer, 0)
                        // The click lambda ignores the offset, so every offset opens the same url
                        // from group 3.
                        G.f_2.a(annotated, c_2.j(androidx.compose.ui.d_2.a_5, i_2.u(15f), 0.0f, 2, null), style, false, 0, 0, null,
                            { offset: Int -> onLinkClick(context, matcher, offset) }, composer, 48, 120)
                        composer.M()
                    } else {
                        composer.e(1694438393)
                        // Starting at index 0 rejoins every token with single spaces, which
                        // reproduces the original line exactly, first token included.
                        val substring = joinFrom(parts, 0)
                        val style: I_2 = ThemedTextStyles.bodyStyle(AppTheme.typography(composer, 6), composer, 0)
                        p0_2.b(substring, c_2.j(androidx.compose.ui.d_2.a_5, i_2.u(15f), 0.0f, 2, null), 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532)
                        composer.M()
                    }
                    composer.M()
                }
                composer.M()
            }
        }
    }
    // Reached only when neither early return above was taken.
    composer.y()?.a { c: m_2, force: Int -> RenderMarkdownLineUpdate(line, nextLine, changed, c, force) }
}

/**
 * Re-entry for the blank-line exit. Like the other two RenderMarkdownLine update functions, it
 * sets bit 0 of changed and ignores force.
 */
fun RenderBlankLineUpdate(line: String, nextLine: String, changed: Int, composer: m_2, force: Int) {
    RenderMarkdownLine(line, nextLine, composer, K0_2.a(changed or 1))
}

fun RenderEmptyTokenLineUpdate(line: String, nextLine: String, changed: Int, composer: m_2, force: Int) {
    RenderMarkdownLine(line, nextLine, composer, K0_2.a(changed or 1))
}

/**
 * matcher is the instance captured when the line was rendered. It has already matched, so group 3
 * still holds that line's url.
 */
fun onLinkClick(context: Context, matcher: Matcher, offset: Int) {
    UrlOpener.open(context, matcher.group(3))
}

fun RenderMarkdownLineUpdate(line: String, nextLine: String, changed: Int, composer: m_2, force: Int) {
    RenderMarkdownLine(line, nextLine, composer, K0_2.a(changed or 1))
}

// Clickable row with an icon and a text that opens the given url
fun RenderLinkItem(icon: Int, url: String, text: String, parent: m_2, changed: Int) {
    var dirty = changed
    val composer = parent.q(239038732)
    // Slots: icon in bits 1–3 via composer.h, url in bits 4–6, text in bits 7–9. The skip test
    // uses the same 0x2db/146 pattern as RenderColoredText.
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.h(icon)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.P(url)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.P(text)) 256 else 128)
    }
    if ((dirty and 0x2db) == 146 && composer.u()) {
        composer.A()
    } else {
        val context: Context = composer.C(f0_2.g())
        val modifier = androidx.compose.ui.d_2.a_5
        val horizontalPadding = 20f
        // The lambda given here captures context and url and hands them to openLinkItem. The row
        // is padded by 20 on the start and end.
        val rowModifier = androidx.compose.foundation.d_2.e(c_2.l(modifier, i_2.u(horizontalPadding), 0.0f, i_2.u(horizontalPadding), 0.0f,
            10, null), false, null, null, { openLinkItem(context, url) }, 7, null)
        // Row layout
        composer.e(693286680)
        val measurePolicy: J_2 = H_2.a(A.a_2.a.e(), Y.b_2.a.h(), composer, 0)
        composer.e(-1323940314)
        val compositeKeyHash = L.j_2.a(composer, 0)
        val localMap: x_2 = composer.F()
        val node = g_2.u
        val factory: () -> g_2 = node.a()
        val materializer: (W0_2<g_2>, m_2, Int) -> Unit = r0.x_2.a(rowModifier)
        if (composer.w() !is f_2<*>) {
            L.j_2.c()
        }
        composer.t()
        if (composer.m()) {
            composer.s(factory)
        } else {
            composer.H()
        }
        val updater: m_2 = B1_2.a(composer)
        B1_2.b(updater, measurePolicy, node.c())
        B1_2.b(updater, localMap, node.e())
        val setCompositeKeyHash: (g_2, Int) -> Unit = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.I(compositeKeyHash)
            updater.B(compositeKeyHash, setCompositeKeyHash)
        }
        materializer(W0_2.a(W0_2.b(composer)), composer, 0)
        composer.e(2058660585)
        val rowScope = K_2.a
        // dirty and 0xe passes the icon slot along unchanged.
        val painter = e_2.d(icon, composer, dirty and 0xe)
        val colors = AppTheme.Colors
        val tint = colors.accent(composer, 6)
        // The icon is tinted with the accent color and gets 4 of end padding before the text.
        J.J_2.a(painter, null, c_2.l(modifier, 0.0f, 0.0f, i_2.u(4f), 0.0f, 11, null), tint, composer, 440, 0)
        val style: I_2 = ThemedTextStyles.linkStyle(AppTheme.typography(composer, 6), composer, 0)
        p0_2.b(text, null, colors.accent(composer, 6), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer,
            (dirty shr 6) and 0xe, 0, 65530)
        composer.M()
        composer.N()
        composer.M()
        composer.M()
    }
    composer.y()?.a { c: m_2, force: Int -> RenderLinkItemUpdate(icon, url, text, changed, c, force) }
}

/**
 * The url is the exact token taken from the "==" line.
 */
fun openLinkItem(context: Context, url: String) {
    UrlOpener.open(context, url)
}

/**
 * Same re-entry pattern: bit 0 of changed is set and force is ignored.
 */
fun RenderLinkItemUpdate(icon: Int, url: String, text: String, changed: Int, composer: m_2, force: Int) {
    RenderLinkItem(icon, url, text, composer, K0_2.a(changed or 1))
}

// Row with an icon followed by a text; defaults holds the bits of the parameters left at their defaults
fun RenderIconText(resId: Int, text: String, startPadding: Float, endPadding: Float, iconPadding: Float, parent: m_2, changed: Int, defaults: Int) {
    // These are vars because defaulted parameters are replaced below. Only resId, startPadding and
    // iconPadding have fallback values.
    var iconId = resId
    var imageStart = startPadding
    var imageEnd = iconPadding
    var dirty = changed
    val composer = parent.q(-1974248273)
    if ((changed and 0xe) == 0) {
        // When defaults bit 1 is set, composer.h is not called and the icon slot is taken as 2.
        val iconChanged = if ((defaults and 1) == 0 && composer.h(iconId)) 4 else 2
        dirty = iconChanged or changed
    }
    // For each defaulted parameter, its slot is filled with both low bits (0x30, 0x180, 0xc00,
    // 0x6000) without any check. Bits 2 and 8 only change dirty, because text and endPadding have
    // no fallback value.
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.P(text)) 32 else 16)
    }
    val startPaddingDefault = defaults and 4
    if (startPaddingDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.g(imageStart)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.g(endPadding)) 2048 else 1024)
    }
    val iconPaddingDefault = defaults and 0x10
    if (iconPaddingDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composer.g(imageEnd)) 16384 else 8192)
    }
    // 9362 is 2 + 16 + 128 + 1024 + 8192, one low bit for each of the five slots. Example: callers
    // passing 384 with defaults 0 still need the other slots to read low for this path.
    if ((0xb6db and dirty) == 9362 && composer.u()) {
        composer.A()
    } else {
        composer.p()
        // Fallbacks are applied only in the else branch, which runs when bit 0 of changed is clear
        // or composer.G() is true. In the first branch only the icon's dirty bits are cleared.
        if ((changed and 1) != 0 && !composer.G()) {
            composer.A()
            if ((defaults and 1) != 0) {
                dirty = dirty and 0xe.inv()
            }
        } else {
            if ((defaults and 1) != 0) {
                // Worked values: defaults 17 gives ColorIds.defaultIcon, and defaults 16 turns a
                // passed 0.0f icon padding into 5. A defaulted startPadding would become 7.
                iconId = ColorIds.defaultIcon
                dirty = dirty and 0xe.inv()
            }
            if (startPaddingDefault != 0) {
                imageStart = i_2.u(7f)
            }
            if (iconPaddingDefault != 0) {
                imageEnd = i_2.u(5f)
            }
        }
        composer.O()
        val modifier = androidx.compose.ui.d_2.a_5
        // endPadding is used as a single padding value on the row. RenderMarkdownLine passes its
        // bottomPadding here, 15 by default.
        val rowModifier = c_2.l(modifier, 0.0f, 0.0f, 0.0f, endPadding, 7, null)
        // Row layout
        composer.e(693286680)
        val measurePolicy: J_2 = H_2.a(A.a_2.a.e(), Y.b_2.a.h(), composer, 0)
        composer.e(-1323940314)
        val compositeKeyHash = L.j_2.a(composer, 0)
        val localMap: x_2 = composer.F()
        val node = g_2.u
        val factory: () -> g_2 = node.a()
        val materializer: (W0_2<g_2>, m_2, Int) -> Unit = r0.x_2.a(rowModifier)
        if (composer.w() !is f_2<*>) {
            L.j_2.c()
        }
        composer.t()
        if (composer.m()) {
            composer.s(factory)
        } else {
            composer.H()
        }
        val updater: m_2 = B1_2.a(composer)
        B1_2.b(updater, measurePolicy, node.c())
        B1_2.b(updater, localMap, node.e())
        val setCompositeKeyHash: (g_2, Int) -> Unit = node.b()
        if (updater.m() || updater.f() != compositeKeyHash) {
            updater.I(compositeKeyHash)
            updater.B(compositeKeyHash, setCompositeKeyHash)
        }
        materializer(W0_2.a(W0_2.b(composer)), composer, 0)
        composer.e(2058660585)
        val rowScope = K_2.a
        // imageStart and imageEnd pad the icon on either side, so "**" items start at 32 or 37 and
        // "*" items at 20.
        C_2.a(e_2.d(iconId, composer, dirty and 0xe), null, c_2.l(modifier, imageStart, 0.0f, imageEnd, 0.0f, 10, null), null, null, 0.0f, null, composer,
            56, 120)
        val style: I_2 = ThemedTextStyles.bodyStyle(AppTheme.typography(composer, 6), composer, 0)
        p0_2.b(text, c_2.l(modifier, 0.0f, 0.0f, i_2.u(25f), 0.0f, 11, null), 0L, 0L, null, null, null, 0L, null, null, 0L,
            0, false, 0, 0, null, style, composer, ((dirty shr 3) and 0xe) or 0x30, 0, 65532)
        composer.M()
        composer.N()
        composer.M()
        composer.M()
    }
    val scope = composer.y()
    if (scope != null) {
        // The resolved values are copied into vals, so the lambda holds the icon and paddings as
        // they were after fallbacks. Because the original defaults bits are passed again, both
        // branches at the defaults check give the same icon and paddings on re-entry.
        val capturedIcon = iconId
        val capturedStart = imageStart
        val capturedIconPadding = imageEnd
        scope.a { c: m_2, force: Int ->
            RenderIconTextUpdate(capturedIcon, text, capturedStart, endPadding, capturedIconPadding, changed, defaults, c, force)
        }
    }
}

/**
 * Forwards every argument, including defaults, with bit 0 of changed set. force is ignored.
 */
fun RenderIconTextUpdate(resId: Int, text: String, startPadding: Float, endPadding: Float, iconPadding: Float, changed: Int, defaults: Int, composer: m_2, force: Int) {
    RenderIconText(resId, text, startPadding, endPadding, iconPadding, composer, K0_2.a(changed or 1), defaults)
}

// "[some-name]" -> "some_name"
fun toResourceName(str: String): String {
    // Drops the first and last characters whatever they are, so the input must have at least two
    // characters. "[]" yields an empty name.
    return str.substring(1, str.length - 1).replace('-', '_')
}

fun getDrawableId(str: String, context: Context): Int {
    val name = toResourceName(str)
    // The resource is looked up first under the plain name. For "[arrow-right]" that is
    // "arrow_right", and then "ic_arrow_right" is tried.
    var identifier = context.resources.getIdentifier(name, "drawable", context.packageName)
    if (identifier == 0) {
        val prefixedName = "ic_" + toResourceName(str)
        identifier = context.resources.getIdentifier(prefixedName, "drawable", context.packageName)
        if (identifier == 0) {
            // The exception is not caught anywhere in this file, so an unknown name ends the
            // RenderMarkdownLine call that asked for it.
            throw IllegalArgumentException("Image resource with name " + str + " not found!")
        }
    }
    return identifier
}

fun isBracketed(str: String): Boolean {
    // Only the first and last characters are checked; the text between them is not validated.
    return str.startsWith("[") && str.endsWith("]")
}
