/*
 * Holds the design values that Compose screens draw with: colours, text styles, sizes and spacings
 * as vals in nested objects, plus small composables built on them (top bar, spacers, wiggling
 * indicator, icon, header, screen frame). Many entries are aliases of others, so changing one base
 * colour or style moves every alias with it. AppTheme.Buttons only forwards to the
 * AppButton.Variants functions. AppScreen feeds the app colours into MaterialTheme, while the
 * other composables here read AppTheme directly and work without it.
 */
package app.ui.button

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.rega.R.drawable as DrawableIds
import kotlin.math.roundToInt

/**
 * The app's design system: colours, text styles, spacing and buttons that every Compose screen
 * uses, under the names the screens call them by.
 */
object AppTheme {
    /**
     * Base colours are the Color(0xAARRGGBB) literals; every other entry is an alias of one of
     * them, so changing primary also changes accent, iconTint and hotBackground.
     */
    object Colors {
        val primary = Color(0xFFD7192D)
        val onPrimary = Color.White
        val accent = primary
        val secondary = Color(0xFF1A3A6B)
        val background = Color(0xFFF2F2F5)
        val surface = Color.White
        val cardBackground = Color.White
        val textPrimary = Color(0xFF1B1B1F)
        val textSecondary = Color(0xFF55555E)
        val textTertiary = Color(0xFF84848C)
        /**
         * Text-colour aliases: onSurfaceVariant is textSecondary, while hint, placeholder,
         * unfocusedIndicator, iconSecondary and chevronTint all resolve to textTertiary.
         */
        val onSurfaceVariant = textSecondary
        val hint = textTertiary
        val hintBackground = Color(0xFFE8E8EE)
        val placeholder = textTertiary
        val disabled = Color(0xFFB9B9C0)
        val error = Color(0xFFC4161C)
        val errorBackground = Color(0xFFFCE8E8)
        /**
         * focusedIndicator, blue, demoBackground and indicatorIcon all resolve to secondary.
         */
        val focusedIndicator = secondary
        val unfocusedIndicator = textTertiary
        val iconTint = primary
        val iconSecondary = textTertiary
        val iconOnBrand = Color.White
        val iconBackground = Color(0xFFFBE3E5)
        val chevronTint = textTertiary
        val patron = Color(0xFFB8860B)
        val blue = secondary
        val onBlue = Color.White
        val bluePressed = Color(0xFF102747)
        val white = Color.White
        val whitePressed = Color(0xFFE0E0E6)
        /**
         * currentTheme shares errorBackground's value and idleIndicator shares disabled's, so
         * retinting either base retints these too.
         */
        val currentTheme = errorBackground
        val hotBackground = primary
        val demoBackground = secondary
        val contentLight = Color.White
        val idleIndicator = disabled
        val indicatorIcon = secondary
        val warningBackground = Color(0xFFFFF1C2)
        val onWarning = Color(0xFF5C4300)
    }

    /**
     * colors, typography and dimensions point at the nested objects themselves, so
     * AppTheme.colors.primary and AppTheme.Colors.primary are the same value.
     */
    val colors = Colors

    /**
     * Bare font sizes used by the TextColor helpers below, which set no line height; Typography
     * pairs its sizes with line heights instead.
     */
    object TextSizes {
        val primary = 17.sp
        val secondary = 15.sp
        val tertiary = 13.sp
    }

    object Typography {
        /**
         * body, bodyText and textRegular are one TextStyle instance; textBold is body in bold, so
         * it keeps 16sp on 22sp lines.
         */
        val body = TextStyle(color = Colors.textPrimary, fontSize = 16.sp, lineHeight = 22.sp)
        val bodyText = body
        val title = TextStyle(color = Colors.textPrimary, fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold)
        val sectionTitle = TextStyle(color = Colors.textPrimary, fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold)
        val cardTitle = TextStyle(color = Colors.textPrimary, fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold)
        val label = TextStyle(color = Colors.textSecondary, fontSize = 14.sp, lineHeight = 18.sp)
        val footnote = TextStyle(color = Colors.textTertiary, fontSize = 12.sp, lineHeight = 16.sp)
        /**
         * button and textHeadline set no colour, so Text falls back to the ambient content colour
         * for them.
         */
        val button = TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold)
        val accent = TextStyle(color = Colors.textPrimary, fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold)
        val textRegular = body
        val textBold = body.copy(fontWeight = FontWeight.Bold)
        val textHeadline = TextStyle(fontSize = 24.sp, lineHeight = 30.sp, fontWeight = FontWeight.Bold)

        /**
         * These return the shared vals, with bodyStyle and fieldStyle also giving body; digitStyle
         * instead builds a new 28sp bold style on each call.
         */
        fun body() = body
        fun title() = title
        fun bodyStyle() = body
        fun digitStyle() = TextStyle(color = Colors.textPrimary, fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.Bold)
        fun labelStyle() = label
        fun fieldStyle() = body
    }

    val typography = Typography

    /**
     * Spacing.normal is 12dp, while Dimensions.normal below is Spacing.medium, 16dp;
     * pageHorizontal and horizontal are the same 20dp.
     */
    object Spacing {
        val extraSmall = 4.dp
        val small = 8.dp
        val normal = 12.dp
        val medium = 16.dp
        val mediumLarge = 20.dp
        val large = 24.dp
        val pageHorizontal = 20.dp
        val horizontal = pageHorizontal
        val messageTopSpacing = 10.dp
        val buttonTopSpacing = 30.dp
    }

    object Dimensions {
        val small = Spacing.small
        /**
         * smallSpacing (10dp) and largeSpacing (40dp) are the only Dimensions not taken from
         * Spacing.
         */
        val smallSpacing = 10.dp
        val normal = Spacing.medium
        val large = Spacing.large
        val largeSpacing = 40.dp
    }

    val dimensions = Dimensions

    /** The buttons of Buttons.kt, e.g. `AppTheme.Buttons.PrimaryButton(text) { ... }`. */
    object Buttons {
        /**
         * PrimaryButton is the one entry here that forwards both enabled and state;
         * filledBlueButton exposes neither, and TextButton forwards enabled but no state.
         */
        @Composable
        fun PrimaryButton(
            text: String,
            modifier: Modifier = Modifier,
            enabled: Boolean = true,
            state: ButtonState = ButtonState.IDLE,
            onClick: () -> Unit,
        ) = AppButton.Variants.filledBlueButton(text, modifier, enabled, state = state, onClick = onClick)

        @Composable
        fun filledBlueButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
            AppButton.Variants.filledBlueButton(text, modifier, onClick = onClick)

        @Composable
        fun borderlessButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, state: ButtonState = ButtonState.IDLE, onClick: () -> Unit) =
            AppButton.Variants.borderlessButton(text, modifier, enabled = enabled, state = state, onClick = onClick)

        @Composable
        fun TextButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
            AppButton.Variants.borderlessButton(text, modifier, enabled = enabled, onClick = onClick)
    }
}

/** Sizes and paddings of the buttons in Buttons.kt. */
object AppDimens {
    /**
     * Raw dp values independent of AppTheme.Spacing; horizontalPadding matches
     * Spacing.pageHorizontal by value only, so changing one leaves the other.
     */
    val horizontalPadding = 20.dp
    val verticalPadding = 10.dp
    val wideVerticalPadding = 16.dp
    val cornerRadius = 8.dp
    val borderWidth = 1.dp
}

/**
 * AppColors and AppTypography are the same objects as AppTheme.Colors and AppTheme.Typography, for
 * call sites that use them top-level.
 */
val AppColors = AppTheme.Colors

val AppTypography = AppTheme.Typography

/** Home of the button variants (`AppButton.Variants.filledBlueButton`, ...). */
object AppButton {
    /**
     * An empty object used as the receiver the button functions are declared on, which is why call
     * sites write AppButton.Variants.filledBlueButton.
     */
    object Variants
}

/**
 * Reaches the buttons through their state parameter; IDLE is the default in every AppTheme.Buttons
 * function that takes one.
 */
enum class ButtonState { IDLE, LOADING }

/** The colours of a button part in its normal, disabled and pressed state. */
data class ButtonColors(
    val normal: Color,
    val disabled: Color = normal,
    val pressed: Color = normal,
)

fun textStyle(style: TextStyle): TextStyle = style

/**
 * Builds a full TextStyle with no line height: textPrimary at TextSizes.primary (17sp) in Medium
 * weight.
 */
fun primaryTextColor(colors: AppTheme.Colors): TextStyle =
    TextStyle(color = colors.textPrimary, fontSize = AppTheme.TextSizes.primary, fontWeight = FontWeight.Medium)

fun secondaryTextColor(colors: AppTheme.Colors): TextStyle =
    TextStyle(color = colors.textSecondary, fontSize = AppTheme.TextSizes.secondary)

/**
 * Starts from body, so unlike the two helpers above it keeps body's 22sp line height while
 * shrinking the text to 13sp.
 */
fun tertiaryTextColor(typography: AppTheme.Typography): TextStyle =
    typography.body.copy(color = AppTheme.Colors.textTertiary, fontSize = AppTheme.TextSizes.tertiary)

/** Centres one line of text on its font size rather than on its line box, as the buttons need. */
fun Modifier.textPadding(fontSize: TextUnit): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The first baseline is measured from the top of the content; check throws
    // IllegalStateException when the content has no text baseline, so the modifier suits Text-like
    // content only.
    val baseline = placeable[FirstBaseline]
    check(baseline != androidx.compose.ui.layout.AlignmentLine.Unspecified)
    // Shifts the text up by half the gap between baseline and font size: a 30px baseline with a
    // 20px font gives -(30 - 20) / 2 = -5, moving it 5px up. fontSize must be in sp, as toPx
    // rejects other units.
    val offset = -(baseline - fontSize.toPx()) / 2
    // The reported size stays the measured one and only the drawing position moves, so neighbours
    // lay out as if the text were unshifted.
    layout(placeable.width, placeable.height) { placeable.place(0, offset.roundToInt()) }
}

@Composable
fun HorizontalSpacer(width: Dp) = Spacer(Modifier.width(width))

@Composable
fun VerticalSpacer(height: Dp) = Spacer(Modifier.height(height))

/** A white bar with a back arrow and the title; the arrow calls [onHelp]. */
@Composable
fun TopBar(title: String, onHelp: () -> Unit) {
    // Grows from 56dp up to 300dp so a title of up to four lines fits; the 4dp elevation draws the
    // bar's shadow.
    Surface(
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp, max = 300.dp),
        color = Color.White,
        elevation = 4.dp,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onHelp, modifier = Modifier.padding(start = 4.dp)) {
                // With a null content description the arrow has no spoken label.
                Icon(painterResource(DrawableIds.ic_back), contentDescription = null, tint = AppTheme.Colors.textPrimary)
            }
            // Titles longer than four lines end in an ellipsis.
            Text(
                title,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = AppTheme.Typography.accent,
            )
        }
    }
}

/**
 * Shows [content] wiggling [itemCount] times within the first quarter of each [durationMillis]
 * cycle, after [delayMillis], by up to [velocityDp] degrees; still for the rest of the cycle.
 */
@Composable
fun LoadingIndicator(
    durationMillis: Int,
    delayMillis: Int,
    itemCount: Int = 6,
    velocityDp: Float = 8f,
    icon: @Composable () -> Unit,
) {
    // Initial and target values are both 0f, so the rotation comes entirely from the keyframes
    // below.
    val transition = rememberInfiniteTransition()
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            keyframes {
                this.durationMillis = durationMillis
                this.delayMillis = delayMillis
                // Integer division: 1000 ms and 6 items give step = 1000 / 4 / 6 = 41. An
                // itemCount of 0 divides by zero, and a duration under 4 * itemCount ms makes step
                // 0, which puts every keyframe at 0 ms and leaves the content still.
                val step = durationMillis / 4 / itemCount
                var frame = 0
                // Each item swings 0, +velocityDp, 0, -velocityDp one step apart and advances
                // frame by 4, so the next item starts where this one stops; with 6 items and step
                // 41 the swings end at 24 * 41 = 984 ms.
                repeat(itemCount) {
                    0f at frame * step
                    velocityDp at (frame + 1) * step
                    0f at (frame + 2) * step
                    -velocityDp at (frame + 3) * step
                    frame += 4
                }
                // Returns to 0 after the last swing, and the angle holds 0 from there until
                // durationMillis, when the cycle restarts.
                0f at frame * step
            },
            RepeatMode.Restart,
        ),
    )
    // rotate turns the content by angle degrees around its centre without changing its layout
    // size.
    Box(Modifier.rotate(angle), contentAlignment = Alignment.Center) { icon() }
}

/** Frame of a Compose screen: Material components take the app's colours. */
@Composable
fun AppScreen(content: @Composable () -> Unit) = MaterialTheme(
    colors = lightColors(primary = AppTheme.Colors.primary, secondary = AppTheme.Colors.secondary, background = AppTheme.Colors.background),
    content = content,
)

/** A 40dp icon, [tint]ed, on a round [background]. */
@Composable
fun AppIcon(@DrawableRes icon: Int, tint: Color, background: Color = Color.Transparent) {
    // The background draws a circle of the given colour behind the icon; with the default
    // transparent colour only the icon shows.
    Box(Modifier.size(40.dp).background(background, CircleShape), contentAlignment = Alignment.Center) {
        Icon(painterResource(icon), contentDescription = null, tint = tint)
    }
}

/** The app's name on the brand colour, at the top of a tab. */
@Composable
fun ScreenHeader() {
    // The background is applied before the padding, so the brand colour also fills the padded
    // area; the title style is recoloured to onPrimary to read on it.
    Text(
        stringResource(ch.rega.R.string.app_name),
        modifier = Modifier.fillMaxWidth().background(AppTheme.Colors.primary)
            .padding(horizontal = AppTheme.Spacing.pageHorizontal, vertical = AppTheme.Spacing.medium),
        style = AppTheme.Typography.title.copy(color = AppTheme.Colors.onPrimary),
    )
}
