/*
 * Each extension builds a new style through I_2.c from its receiver, with font size and line
 * height taken from the matching AppTheme.TextSizes pair. The functions named ...TextStyle, like
 * primaryTextStyle, also pass G0.C_2.b.b() as the third argument. The ...TextColor functions, as
 * well as errorTextStyle, leave it null and end with 16646141 instead of 16646137, a difference of
 * 4. Each body runs between composer.e with its own key and composer.M. The changed parameter is
 * never read.
 */
package app.ui.button

import B0.I_2
import L.m_2

/**
 * 获取主要文本样式
 */
fun I_2.primaryTextStyle(composer: m_2, changed: Int): I_2 {
    // Both size lookups happen between this composer.e and the composer.M before return, so the
    // calls must stay in that order.
    composer.e(1023845453)
    val sizes = AppTheme.TextSizes
    // The lookups pass the literal 6 rather than this function's changed value.
    val fontSize = sizes.primaryFontSize(composer, 6)
    val lineHeight = sizes.primaryLineHeight(composer, 6)
    val style = I_2.c(
        this, 0L, fontSize, G0.C_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
        0, lineHeight, null, null, null, 0, 0, null, 16646137, null
    )
    composer.M()
    return style
}

/**
 * 获取次要文本样式
 */
fun I_2.secondaryTextStyle(composer: m_2, changed: Int): I_2 {
    // Takes the same path as primaryTextStyle, with the secondary sizes.
    composer.e(-1087466483)
    val sizes = AppTheme.TextSizes
    val fontSize = sizes.secondaryFontSize(composer, 6)
    val lineHeight = sizes.secondaryLineHeight(composer, 6)
    val style = I_2.c(
        this, 0L, fontSize, G0.C_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
        0, lineHeight, null, null, null, 0, 0, null, 16646137, null
    )
    composer.M()
    return style
}

/**
 * 获取次要文本样式（不设字重）
 */
fun I_2.secondaryTextColor(composer: m_2, changed: Int): I_2 {
    // Despite its name, this sets only sizes; the third argument stays null and no color is
    // passed.
    composer.e(-1607066247)
    val sizes = AppTheme.TextSizes
    val style = I_2.c(
        this, 0L, sizes.secondaryFontSize(composer, 6), null, null, null, null, null, 0L, null, null, null, 0L,
        null, null, null, 0, 0, sizes.secondaryLineHeight(composer, 6), null, null, null, 0, 0, null, 16646141, null
    )
    composer.M()
    return style
}

/**
 * 获取三级文本样式
 */
fun I_2.tertiaryTextStyle(composer: m_2, changed: Int): I_2 {
    // Takes the tertiary sizes along the same path as primaryTextStyle.
    composer.e(-503487055)
    val sizes = AppTheme.TextSizes
    val fontSize = sizes.tertiaryFontSize(composer, 6)
    val lineHeight = sizes.tertiaryLineHeight(composer, 6)
    val style = I_2.c(
        this, 0L, fontSize, G0.C_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
        0, lineHeight, null, null, null, 0, 0, null, 16646137, null
    )
    composer.M()
    return style
}

/**
 * 获取三级文本样式（不设字重）
 */
fun I_2.tertiaryTextColor(composer: m_2, changed: Int): I_2 {
    // Uses the tertiary sizes with the third argument null, as in secondaryTextColor.
    composer.e(176401165)
    val sizes = AppTheme.TextSizes
    val style = I_2.c(
        this, 0L, sizes.tertiaryFontSize(composer, 6), null, null, null, null, null, 0L, null, null, null, 0L,
        null, null, null, 0, 0, sizes.tertiaryLineHeight(composer, 6), null, null, null, 0, 0, null, 16646141, null
    )
    composer.M()
    return style
}

/**
 * 获取错误文本样式
 */
fun I_2.errorTextStyle(composer: m_2, changed: Int): I_2 {
    // Even though it is named ...TextStyle, this follows the null-third-argument form with
    // 16646141.
    composer.e(-2009898983)
    val sizes = AppTheme.TextSizes
    val style = I_2.c(
        this, 0L, sizes.errorFontSize(composer, 6), null, null, null, null, null, 0L, null, null, null, 0L,
        null, null, null, 0, 0, sizes.errorLineHeight(composer, 6), null, null, null, 0, 0, null, 16646141, null
    )
    composer.M()
    return style
}

/**
 * 获取强调文本样式
 */
fun I_2.accentTextStyle(composer: m_2, changed: Int): I_2 {
    // TopBar reaches this through AppTheme.textStyle for its title.
    composer.e(-756588517)
    val sizes = AppTheme.TextSizes
    val fontSize = sizes.accentFontSize(composer, 6)
    val lineHeight = sizes.accentLineHeight(composer, 6)
    val style = I_2.c(
        this, 0L, fontSize, G0.C_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
        0, lineHeight, null, null, null, 0, 0, null, 16646137, null
    )
    composer.M()
    return style
}

/**
 * 获取禁用文本样式
 */
fun I_2.disabledTextStyle(composer: m_2, changed: Int): I_2 {
    // Uses the disabled sizes with G0.C_2.b.b() as the third argument.
    composer.e(-1899464915)
    val sizes = AppTheme.TextSizes
    val fontSize = sizes.disabledFontSize(composer, 6)
    val lineHeight = sizes.disabledLineHeight(composer, 6)
    val style = I_2.c(
        this, 0L, fontSize, G0.C_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
        0, lineHeight, null, null, null, 0, 0, null, 16646137, null
    )
    composer.M()
    return style
}

/**
 * 获取禁用文本样式（不设字重）
 */
fun I_2.disabledTextColor(composer: m_2, changed: Int): I_2 {
    // Same sizes as disabledTextStyle, without the third argument.
    composer.e(-988776633)
    val sizes = AppTheme.TextSizes
    val style = I_2.c(
        this, 0L, sizes.disabledFontSize(composer, 6), null, null, null, null, null, 0L, null, null, null, 0L,
        null, null, null, 0, 0, sizes.disabledLineHeight(composer, 6), null, null, null, 0, 0, null, 16646141, null
    )
    composer.M()
    return style
}
