/*
 * Builds a two-option layer picker from two entry points that share one pattern. Each folds its
 * changed and defaults arguments into a dirty bitmask of 3-bit slots, one per parameter, and takes
 * the A() path when the mask and u() allow it. Otherwise it emits nested blocks whose e(...) and
 * t() calls are mirrored by M() and N() calls in reverse order. Finally it hands a lambda that
 * calls the function again to a() on the non-null value of y(). LayerSelectionDialog keeps a
 * remembered Boolean, true for the summer option, and renders two LayerItem rows through
 * LayerItemWrapper; tapping one reports true or false to onLayerSelected and updates that Boolean.
 */
package app.ui

import A.K_2
import A.N_2
import A.k_2

import I6.l_2
import I6.p_2

import J.d0_2
import J.p0_2

import J6.n_2

import L.B1_2
import L.K0_2
import L.W0_2
import L.j_2
import L.m1_2
import L.m_2
import L.q0_2

import N0.i_2

import T.c_2

import Y.b_2

import androidx.compose.ui.d_2

import app.ColorIds
import app.StringIds
import app.ui.button.AppTheme
import app.ui.button.ThemedTextStyles

import t0.g_2

import v6.A_2

import x.C_2

import y0.e_2

object LayerDialogs {

    /**
     * Renders one option. d0_2.b receives onClick and a lambda that passes the icon resource to
     * C_2.a, and two p0_2.b calls take the title and the subtitle. selected switches the value
     * given to i_2.u (10 or 0), the 1.0 or 0.75 argument of C_2.a, and the palette colour of both
     * texts.
     */
    @JvmStatic
    fun LayerItem(
        icon: Int,
        title: String,
        subtitle: String,
        modifier: d_2?,
        selected: Boolean,
        onClick: I6.a_2<A_2>,
        composer: m_2,
        changed: Int,
        defaults: Int,
    ) {
        // Record which arguments changed since the last composition.
        var dirty = changed
        // Every later call in this function goes through itemComposer, the value q(850350746)
        // returns; composer itself is not used again.
        val itemComposer = composer.q(850350746)
        // Parameter i owns the slot 0xe shifted left by 3i: icon 0xe, title 0x70, subtitle 0x380,
        // modifier 0x1c00, selected 0xe000, onClick 0x70000. A set defaults bit writes 6 shifted
        // by 3i (6, 0x30, 0x180, ...). Otherwise, if the caller left the slot zero, the result of
        // h, P, c or k on that argument writes 4 when true and 2 when false, shifted by 3i.
        if ((defaults and 1) != 0) {
            dirty = changed or 6
        } else if ((changed and 0xe) == 0) {
            // Example: with changed 0, h(icon) true gives dirty 4 and false gives 2.
            dirty = (if (itemComposer.h(icon)) 4 else 2) or changed
        }
        if ((defaults and 2) != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x70) == 0) {
            dirty = dirty or (if (itemComposer.P(title)) 32 else 16)
        }
        if ((defaults and 4) != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x380) == 0) {
            dirty = dirty or (if (itemComposer.P(subtitle)) 256 else 128)
        }
        // modifierDefault is kept because it later decides whether itemModifier becomes d_2.a_5,
        // and that value also reaches the restart lambda.
        val modifierDefault = defaults and 8
        var itemModifier = modifier
        if (modifierDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0x1c00) == 0) {
            dirty = dirty or (if (itemComposer.P(modifier)) 2048 else 1024)
        }
        if ((defaults and 0x10) != 0) {
            dirty = dirty or 0x6000
        } else if ((0xe000 and changed) == 0) {
            dirty = dirty or (if (itemComposer.c(selected)) 16384 else 8192)
        }
        if ((defaults and 0x20) != 0) {
            dirty = dirty or 0x30000
        } else if ((0x70000 and changed) == 0) {
            dirty = dirty or (if (itemComposer.k(onClick)) 131072 else 65536)
        }
        // Skip when nothing changed.
        if ((0x5b6db and dirty) == 74898 && itemComposer.u()) {
            // Reached when dirty masked with 0x5b6db equals 74898 (0x12492) and u() is true. The
            // mask keeps bit 0 plus the lowest and highest bit of each slot, so bit 0 must be
            // clear and every slot must read 2 or 6; a single slot holding 4, e.g. title at 32,
            // fails the test.
            itemComposer.A()
        } else {
            // Only on this path does a defaulted modifier become d_2.a_5; the A() path keeps the
            // incoming value, which may be null.
            if (modifierDefault != 0) {
                itemModifier = d_2.a_5
            }
            val horizontalAlignment = b_2.a.d()
            // The first of three e(...) calls for this block; with t() below, they are mirrored in
            // reverse by the M(), N(), M(), M() sequence at the end.
            itemComposer.e(-483455358)
            val measurePolicy = k_2.a(A.a_2.a.f(), horizontalAlignment, itemComposer, 48)
            itemComposer.e(-1323940314)
            val compositeKeyHash = j_2.a(itemComposer, 0)
            val localMap = itemComposer.F()
            val nodeFactory = g_2.u
            val constructor = nodeFactory.a()
            val skippableContent = r0.x_2.a(itemModifier)
            // When w() is not an L.f_2, j_2.c() runs before t(); every block in this file repeats
            // this check.
            if (itemComposer.w() !is L.f_2) {
                j_2.c()
            }
            itemComposer.t()
            // m() chooses between s(constructor), given the factory's a() result, and H(); the
            // same branch appears for each block in this file.
            if (itemComposer.m()) {
                itemComposer.s(constructor)
            } else {
                itemComposer.H()
            }
            val updater = B1_2.a(itemComposer)
            B1_2.b(updater, measurePolicy, nodeFactory.c())
            B1_2.b(updater, localMap, nodeFactory.e())
            val setCompositeKeyHash = nodeFactory.b()
            if (updater.m() || !n_2.a(updater.f(), compositeKeyHash)) {
                updater.I(compositeKeyHash)
                updater.B(compositeKeyHash, setCompositeKeyHash)
            }
            // The content from r0.x_2.a(itemModifier) is invoked after the node calls above and
            // before the e(2058660585) call.
            skippableContent.i(W0_2.a(W0_2.b(itemComposer)), itemComposer, 0)
            itemComposer.e(2058660585)
            // Shifting dirty right by 15 and masking with 0xe moves onClick's slot into slot 0,
            // matching onClick as the callee's first argument; e.g. an onClick value of 131072 (4
            // shifted left by 15) becomes 4, and 0x30000000 is then added.
            d0_2.b(
                onClick, null, false, null, 0L, 0L, null,
                i_2.u(if (selected) 10f else 0f), null,
                c_2.b(itemComposer, 1627623017, true, p_2<m_2, Int, A_2> { iconComposer, iconChanged ->
                    if ((iconChanged and 0xb) == 2 && iconComposer.u()) {
                        // The icon lambda applies the single-slot test: its flags masked with 0xb
                        // must be exactly 2, with u() true, to reach A().
                        iconComposer.A()
                    } else {
                        C_2.a(
                            e_2.d(icon, iconComposer, 0), "", null, null, null,
                            if (selected) 1.0f else 0.75f,
                            null, iconComposer, 56, 92,
                        )
                    }
                    A_2.a
                }),
                itemComposer, ((dirty shr 15) and 0xe) or 0x30000000, 382,
            )
            val theme = AppTheme
            val titleStyle = ThemedTextStyles.secondaryTextStyle(theme.typography(itemComposer, 6), itemComposer, 0)
            val titleColor: Long
            // The two branches call e with different keys before reading a colour, so switching
            // selected changes the key at this position as well as the colour; the M() below
            // follows whichever branch ran.
            if (selected) {
                itemComposer.e(-1253717692)
                titleColor = AppTheme.Palette.accentColor(itemComposer, 6)
            } else {
                itemComposer.e(-1253716802)
                titleColor = AppTheme.Palette.textColor(itemComposer, 6)
            }
            itemComposer.M()
            // For the title, dirty shifted right by 3 brings the title slot (bits 4 to 6) into
            // slot 0, matching title as the first argument, and 0x30 is then added.
            p0_2.b(
                title,
                androidx.compose.foundation.layout.c_2.l(d_2.a_5, 0.0f, i_2.u(15f), 0.0f, 0.0f, 13, null),
                titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, titleStyle,
                itemComposer, ((dirty shr 3) and 0xe) or 0x30, 3072, 57336,
            )
            // The subtitle style comes from secondaryTextColor, while the title's comes from
            // secondaryTextStyle; both use the same typography.
            val subtitleStyle = ThemedTextStyles.secondaryTextColor(theme.typography(itemComposer, 6), itemComposer, 0)
            val subtitleColor: Long
            if (selected) {
                itemComposer.e(-1253711100)
                subtitleColor = AppTheme.Palette.accentColor(itemComposer, 6)
            } else {
                itemComposer.e(-1253710210)
                subtitleColor = AppTheme.Palette.textColor(itemComposer, 6)
            }
            itemComposer.M()
            // The subtitle flags use a shift of 6, which moves the subtitle slot (bits 7 to 9)
            // into slot 0.
            p0_2.b(
                subtitle, null, subtitleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                subtitleStyle, itemComposer, (dirty shr 6) and 0xe, 3072, 57338,
            )
            // These four calls mirror, innermost first, e(2058660585), t(), e(-1323940314) and
            // e(-483455358); their order must stay the reverse of the openings.
            itemComposer.M()
            itemComposer.N()
            itemComposer.M()
            itemComposer.M()
        }
        // Re-run this item when it is invalidated.
        val scope = itemComposer.y()
        // When y() returns null, no lambda is handed on.
        if (scope != null) {
            val restartModifier = itemModifier
            // The lambda replays the same arguments, except that changed gets bit 0 set before
            // K0_2.a is applied, and modifier is the value from this pass (d_2.a_5 when defaulted
            // on the rendering path); its second argument is ignored.
            scope.a(p_2<m_2, Int, A_2> { restartComposer, _ ->
                LayerItem(
                    icon, title, subtitle, restartModifier, selected, onClick,
                    restartComposer, K0_2.a(changed or 1), defaults,
                )
                A_2.a
            })
        }
    }

    /**
     * Forwards all nine arguments unchanged to LayerItem; the dialog calls this rather than
     * LayerItem directly.
     */
    @JvmStatic
    fun LayerItemWrapper(
        icon: Int,
        title: String,
        subtitle: String,
        modifier: d_2?,
        selected: Boolean,
        onClick: I6.a_2<A_2>,
        composer: m_2,
        changed: Int,
        defaults: Int,
    ) {
        LayerItem(
            icon = icon,
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            selected = selected,
            onClick = onClick,
            composer = composer,
            changed = changed,
            defaults = defaults,
        )
    }

    /**
     * Calls d0_2.a with a content lambda holding three nested blocks, named in the code box,
     * column and row. The box holds the close button from ComposableLambdaHolder, the column holds
     * the dialog title, and the row holds the two options separated by N_2.a. With only three
     * parameters, dirty uses slots 0 to 2, and there is no defaults argument.
     */
    @JvmStatic
    fun LayerSelectionDialog(
        selected: Boolean,
        onCloseClicked: I6.a_2<A_2>,
        onLayerSelected: l_2<in Boolean, A_2>,
        composer: m_2,
        changed: Int,
    ) {
        // Record which arguments changed since the last composition.
        var dirty = changed
        val dialogComposer = composer.q(-587617158)
        // Same slot scheme as LayerItem: selected is checked with c and both callbacks with k,
        // each writing 4 when true and 2 when false into its slot; e.g. k(onCloseClicked) false
        // adds 16.
        if ((changed and 0xe) == 0) {
            dirty = (if (dialogComposer.c(selected)) 4 else 2) or changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (dialogComposer.k(onCloseClicked)) 32 else 16)
        }
        if ((changed and 0x380) == 0) {
            dirty = dirty or (if (dialogComposer.k(onLayerSelected)) 256 else 128)
        }
        // Skip when nothing changed.
        if ((dirty and 0x2db) == 146 && dialogComposer.u()) {
            // Reached when dirty masked with 0x2db (bit 0 plus the low and high bits of slots 0 to
            // 2) equals 146 (0x92, a 2 in each slot) and u() is true.
            dialogComposer.A()
        } else {
            // 1572864 and 63 are passed as given; the lambda wrapped by c_2.b holds all three
            // blocks.
            d0_2.a(
                null, null, 0L, 0L, null, 0.0f,
                c_2.b(dialogComposer, 1531634614, true, p_2<m_2, Int, A_2> { content, contentChanged ->
                    if ((contentChanged and 0xb) == 2 && content.u()) {
                        content.A()
                    } else {
                        val companion = d_2.a_5
                        val boxModifier = androidx.compose.foundation.layout.d_2.h(companion, 0.0f, 1, null)
                        // The box's e, e, t, e sequence begins here. The column and row nest
                        // inside it, so their mirrored M/N sequences at the end run row first and
                        // box last.
                        content.e(733328855)
                        val alignments = b_2.a
                        val boxPolicy = A.e_2.g(alignments.j(), false, content, 0)
                        content.e(-1323940314)
                        val boxKeyHash = j_2.a(content, 0)
                        val boxLocalMap = content.F()
                        val nodeFactory = g_2.u
                        val boxConstructor = nodeFactory.a()
                        val boxContent = r0.x_2.a(boxModifier)
                        if (content.w() !is L.f_2) {
                            j_2.c()
                        }
                        content.t()
                        if (content.m()) {
                            content.s(boxConstructor)
                        } else {
                            content.H()
                        }
                        val boxUpdater = B1_2.a(content)
                        B1_2.b(boxUpdater, boxPolicy, nodeFactory.c())
                        B1_2.b(boxUpdater, boxLocalMap, nodeFactory.e())
                        val boxSetKeyHash = nodeFactory.b()
                        if (boxUpdater.m() || !n_2.a(boxUpdater.f(), boxKeyHash)) {
                            boxUpdater.I(boxKeyHash)
                            boxUpdater.B(boxKeyHash, boxSetKeyHash)
                        }
                        boxContent.i(W0_2.a(W0_2.b(content)), content, 0)
                        content.e(2058660585)
                        // The close button's modifier is built from alignments.i() and two 10f
                        // values passed through i_2.u. Its content is the shared
                        // ComposableLambdaHolder.content, with 24576 and 12 passed as given.
                        val closeModifier = androidx.compose.foundation.layout.a_2.a.a(companion, alignments.i())
                        val mediumPadding = 10f
                        J.I_2.a(
                            onCloseClicked,
                            androidx.compose.foundation.layout.c_2.l(
                                closeModifier, 0.0f, i_2.u(mediumPadding), i_2.u(mediumPadding), 0.0f, 9, null,
                            ),
                            false, null, ComposableLambdaHolder.content, content, 24576, 12,
                        )
                        val fillWidth = androidx.compose.foundation.layout.d_2.h(companion, 0.0f, 1, null)
                        val largePadding = 20f
                        val start = i_2.u(largePadding)
                        val top = i_2.u(largePadding)
                        val bottom = i_2.u(largePadding)
                        // All four values given to c_2.k come from largePadding, 20f each.
                        val columnModifier = androidx.compose.foundation.layout.c_2.k(
                            fillWidth, start, top, i_2.u(largePadding), bottom,
                        )
                        content.e(-483455358)
                        val arrangements = A.a_2.a
                        val columnPolicy = k_2.a(arrangements.f(), alignments.g(), content, 0)
                        content.e(-1323940314)
                        val columnKeyHash = j_2.a(content, 0)
                        val columnLocalMap = content.F()
                        val columnConstructor = nodeFactory.a()
                        val columnContent = r0.x_2.a(columnModifier)
                        if (content.w() !is L.f_2) {
                            j_2.c()
                        }
                        content.t()
                        if (content.m()) {
                            content.s(columnConstructor)
                        } else {
                            content.H()
                        }
                        val columnUpdater = B1_2.a(content)
                        B1_2.b(columnUpdater, columnPolicy, nodeFactory.c())
                        B1_2.b(columnUpdater, columnLocalMap, nodeFactory.e())
                        val columnSetKeyHash = nodeFactory.b()
                        if (columnUpdater.m() || !n_2.a(columnUpdater.f(), columnKeyHash)) {
                            columnUpdater.I(columnKeyHash)
                            columnUpdater.B(columnKeyHash, columnSetKeyHash)
                        }
                        columnContent.i(W0_2.a(W0_2.b(content)), content, 0)
                        content.e(2058660585)
                        // The title string is read through y0.i_2.a on each pass and drawn with
                        // the disabled text style and the palette's text colour.
                        val dialogTitle = y0.i_2.a(StringIds.layerDialogTitle, content, 0)
                        val dialogTitleStyle = ThemedTextStyles.disabledTextStyle(AppTheme.typography(content, 6), content, 0)
                        p0_2.b(
                            dialogTitle, null, AppTheme.Palette.textColor(content, 6), 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 1, 0, null, dialogTitleStyle, content, 0, 3072, 57338,
                        )
                        // Remember the selected layer across recompositions.
                        content.e(-956016579)
                        // A new holder from m1_2.i(selected, ...) is built and passed to I() only
                        // when f() returns a value equal to m_2.a.a(); otherwise the value from
                        // f() is used. This means selected is read here only inside that branch.
                        var rememberedState = content.f()
                        val composerCompanion = m_2.a
                        if (rememberedState == composerCompanion.a()) {
                            rememberedState = m1_2.i(selected, null, 2, null)
                            content.I(rememberedState)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val isSummerSelected = rememberedState as q0_2<Boolean>
                        content.M()
                        val rowArrangement = arrangements.d()
                        val rowFillWidth = androidx.compose.foundation.layout.d_2.h(companion, 0.0f, 1, null)
                        val rowPadding = 30f
                        val rowModifier = androidx.compose.foundation.layout.c_2.l(
                            rowFillWidth, 0.0f, i_2.u(rowPadding), 0.0f, i_2.u(rowPadding), 5, null,
                        )
                        content.e(693286680)
                        val rowPolicy = A.H_2.a(rowArrangement, alignments.h(), content, 6)
                        content.e(-1323940314)
                        val rowKeyHash = j_2.a(content, 0)
                        val rowLocalMap = content.F()
                        val rowConstructor = nodeFactory.a()
                        val rowContent = r0.x_2.a(rowModifier)
                        if (content.w() !is L.f_2) {
                            j_2.c()
                        }
                        content.t()
                        if (content.m()) {
                            content.s(rowConstructor)
                        } else {
                            content.H()
                        }
                        val rowUpdater = B1_2.a(content)
                        B1_2.b(rowUpdater, rowPolicy, nodeFactory.c())
                        B1_2.b(rowUpdater, rowLocalMap, nodeFactory.e())
                        val rowSetKeyHash = nodeFactory.b()
                        if (rowUpdater.m() || !n_2.a(rowUpdater.f(), rowKeyHash)) {
                            rowUpdater.I(rowKeyHash)
                            rowUpdater.B(rowKeyHash, rowSetKeyHash)
                        }
                        rowContent.i(W0_2.a(W0_2.b(content)), content, 0)
                        content.e(2058660585)
                        val rowScope = K_2.a
                        val summerIcon = ColorIds.summerLayerIcon
                        val summerTitle = y0.i_2.a(StringIds.layerOptionTitle, content, 0)
                        val summerSubtitle = y0.i_2.a(StringIds.summerLayerSubtitle, content, 0)
                        val summerSelected = isSummerSelected.getValue_2()
                        // Both items receive the same A.I_2.a(rowScope, companion, 1.0f, ...)
                        // modifier.
                        val summerModifier = A.I_2.a(rowScope, companion, 1.0f, false, 2, null)
                        content.e(-918698865)
                        // The click lambda is rebuilt and passed to I() when P(onLayerSelected) is
                        // true or f() equals m_2.a.a(); otherwise the earlier lambda from f() is
                        // reused, cast back to I6.a_2.
                        val summerCallbackChanged = content.P(onLayerSelected)
                        var summerClick = content.f()
                        if (summerCallbackChanged || summerClick == composerCompanion.a()) {
                            summerClick = I6.a_2<A_2> {
                                // onLayerSelected receives true before the remembered Boolean is
                                // set to true; the winter lambda does the same with false.
                                onLayerSelected.k(true)
                                isSummerSelected.setValue(true)
                                A_2.a
                            }
                            content.I(summerClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onSummerClick = summerClick as I6.a_2<A_2>
                        content.M()
                        // changed and defaults are both 0, so LayerItem computes every slot itself
                        // and never replaces this modifier with d_2.a_5.
                        LayerItemWrapper(
                            summerIcon, summerTitle, summerSubtitle, summerModifier, summerSelected, onSummerClick,
                            content, 0, 0,
                        )
                        // N_2.a, given d_2.r(companion, i_2.u(20f)), sits between the two items.
                        N_2.a(androidx.compose.foundation.layout.d_2.r(companion, i_2.u(largePadding)), content, 6)
                        val winterIcon = ColorIds.winterLayerIcon
                        // Both options use layerOptionTitle; only the subtitle and the icon tell
                        // them apart.
                        val winterTitle = y0.i_2.a(StringIds.layerOptionTitle, content, 0)
                        val winterSubtitle = y0.i_2.a(StringIds.winterLayerSubtitle, content, 0)
                        // winterSelected is the negation of the Boolean that summerSelected reads,
                        // so exactly one of the two items receives true.
                        val winterSelected = !isSummerSelected.getValue_2()
                        val winterModifier = A.I_2.a(rowScope, companion, 1.0f, false, 2, null)
                        content.e(-918686191)
                        val winterCallbackChanged = content.P(onLayerSelected)
                        var winterClick = content.f()
                        if (winterCallbackChanged || winterClick == composerCompanion.a()) {
                            winterClick = I6.a_2<A_2> {
                                onLayerSelected.k(false)
                                isSummerSelected.setValue(false)
                                A_2.a
                            }
                            content.I(winterClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onWinterClick = winterClick as I6.a_2<A_2>
                        content.M()
                        LayerItemWrapper(
                            winterIcon, winterTitle, winterSubtitle, winterModifier, winterSelected, onWinterClick,
                            content, 0, 0,
                        )
                        // These twelve calls mirror, in reverse, the e, e, t, e sequences of the
                        // row, then the column, then the box.
                        content.M()
                        content.N()
                        content.M()
                        content.M()
                        content.M()
                        content.N()
                        content.M()
                        content.M()
                        content.M()
                        content.N()
                        content.M()
                        content.M()
                    }
                    A_2.a
                }),
                dialogComposer, 1572864, 63,
            )
        }
        // Re-run this dialog when it is invalidated.
        val scope = dialogComposer.y()
        if (scope != null) {
            // The lambda replays selected and both callbacks, with bit 0 of changed set before
            // K0_2.a; the remembered Boolean is not among its arguments.
            scope.a(p_2<m_2, Int, A_2> { restartComposer, _ ->
                LayerSelectionDialog(
                    selected, onCloseClicked, onLayerSelected, restartComposer, K0_2.a(changed or 1),
                )
                A_2.a
            })
        }
    }

    /**
     * Forwards its five arguments unchanged to LayerSelectionDialog.
     */
    @JvmStatic
    fun LayerSelectionDialogWrapper(
        selected: Boolean,
        onCloseClicked: I6.a_2<A_2>,
        onLayerSelected: l_2<in Boolean, A_2>,
        composer: m_2,
        changed: Int,
    ) {
        LayerSelectionDialog(
            selected = selected,
            onCloseClicked = onCloseClicked,
            onLayerSelected = onLayerSelected,
            composer = composer,
            changed = changed,
        )
    }
}
