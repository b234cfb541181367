/*
 * Builds the app's button composables. The filled blue, filled white and outlined variants each
 * pass fixed ButtonColors sets into coloredButton. coloredButton picks the background, text and
 * border colour for the current enabled and pressed state, then draws a rounded Surface holding
 * either a label or a spinner. borderlessButton draws on its own: a clickable column whose label
 * row measures its own width, so an underline of that width can appear while pressed. Each button
 * reads press state from its own remembered MutableInteractionSource, with the ripple indication
 * switched off.
 */
package app.ui.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

/**
 * Only the normal text colour is given, so the disabled and pressed text colours come from
 * ButtonColors' defaults.
 */
@Composable
fun AppButton.Variants.filledBlueButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = true,
    state: ButtonState = ButtonState.IDLE,
    onClick: () -> Unit
) {
    coloredButton(
        text = text,
        backgroundColors = ButtonColors(
            normal = AppColors.blue,
            disabled = AppColors.disabled,
            pressed = AppColors.bluePressed,
        ),
        textColors = ButtonColors(
            normal = AppColors.onBlue,
        ),
        modifier = modifier,
        enabled = enabled,
        loading = loading,
        state = state,
        onClick = onClick
    )
}

/**
 * The one textColor is used for the normal, disabled and pressed text states, so the label never
 * changes colour. No state is passed, so coloredButton's IDLE default always shows the label.
 */
@Composable
fun AppButton.Variants.filledWhiteButton(
    text: String,
    textColor: Color = AppColors.blue,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = true,
    onClick: () -> Unit,
    ) {
    coloredButton(
        text = text,
        backgroundColors = ButtonColors(
            normal = AppColors.white,
            disabled = AppColors.disabled,
            pressed = AppColors.whitePressed,
        ),
        textColors = ButtonColors(
            normal = textColor,
            disabled = textColor,
            pressed = textColor,
        ),
        modifier = modifier,
        enabled = enabled,
        loading = loading,
        onClick = onClick
    )
}

/**
 * The background is transparent and darkens to 10% black while pressed. The white border switches
 * to the disabled colour. loading is not passed, so coloredButton's default of true applies,
 * giving full width and the wide vertical padding.
 */
@Composable
fun AppButton.Variants.outlinedButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    coloredButton(
        text = text,
        backgroundColors = ButtonColors(
            normal = Color.Transparent,
            pressed = Color(red = 0f, green = 0f, blue = 0f, alpha = 0.1f),
        ),
        textColors = ButtonColors(
            normal = AppColors.white,
            disabled = AppColors.disabled,
            pressed = AppColors.white,
        ),
        modifier = modifier,
        borderColors = ButtonColors(
            normal = AppColors.white,
            disabled = AppColors.disabled,
        ),
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Has no background or border. Its colour follows only enabled and never pressed; the press shows
 * as the underline instead.
 */
@Composable
fun AppButton.Variants.borderlessButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: Int? = null,
    enabled: Boolean = true,
    state: ButtonState = ButtonState.IDLE,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition and isPressed keeps tracking the
    // column's clicks.
    val interactionState = remember { MutableInteractionSource() }
    val isPressed by interactionState.collectIsPressedAsState()
    Column(
        modifier = modifier
            .clickable(
                interactionSource = interactionState,
                indication = null,
                enabled = enabled,
                onClick = { onClick() }
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // size starts at Zero and is set only after layout, so textWidth is 0.dp on the first
        // composition. Writing size in onGloballyPositioned triggers a recomposition that uses the
        // measured width.
        var size by remember { mutableStateOf(Size.Zero) }
        // Converts the measured pixel width to dp with the current density; for example, 300 px at
        // density 2 gives 150.dp.
        val textWidth = with(LocalDensity.current) {
            size.width.toDp()
        }
        Row(
            Modifier.onGloballyPositioned { size = it.size.toSize() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            val buttonTextColor = if (enabled) AppColors.blue else AppColors.disabled
            // icon is a drawable resource id. The 5.dp spacer separates it from the label or
            // spinner that follows.
            if (icon != null) {
                Icon(
                    painterResource(icon),
                    contentDescription = null,
                    tint = buttonTextColor,
                )
                HorizontalSpacer(5.dp)
            }
            // In LOADING the text is replaced by a 24.dp spinner in the same colour, so the
            // measured row width, and with it the underline, follows the spinner instead of the
            // text.
            if (state == ButtonState.LOADING) CircularProgressIndicator(Modifier.size(24.dp), color = buttonTextColor, strokeWidth = 2.dp) else Text(
                text = text,
                style = textStyle(AppTypography.button).copy(color = buttonTextColor),
            )
        }
        // Underline as wide as the label row, shown while pressed
        if (isPressed) Divider(
            modifier = Modifier
                .width(textWidth)
                .padding(top = 5.dp),
            color = AppColors.blue,
            thickness = 2.dp,
        )
    }
}

/**
 * Shared renderer for the filled and outlined variants. The colour choices below are recomputed on
 * each recomposition caused by a change in isPressed or in the parameters.
 */
@Composable
fun coloredButton(
    text: String,
    backgroundColors: ButtonColors,
    textColors: ButtonColors,
    modifier: Modifier = Modifier,
    borderColors: ButtonColors? = null,
    enabled: Boolean = true,
    loading: Boolean = true,
    state: ButtonState = ButtonState.IDLE,
    onClick: () -> Unit,
) {
    
    val interactionState = remember { MutableInteractionSource() }
    val isPressed by interactionState.collectIsPressedAsState()
    
    // Disabled is checked first, so a disabled button never shows its pressed colour.
    val backgroundColor = when {
        !enabled -> backgroundColors.disabled
        isPressed -> backgroundColors.pressed
        else -> backgroundColors.normal
    }
    val textColor = when {
        !enabled -> textColors.disabled
        isPressed -> textColors.pressed
        else -> textColors.normal
    }
    // With no borderColors the result is null and no border stroke is drawn.
    val borderColor = borderColors?.let {
        when {
            !enabled -> borderColors.disabled
            isPressed -> borderColors.pressed
            else -> borderColors.normal
        }
    }
    
    // loading = true selects the wider vertical padding and, in the Surface modifier below,
    // fillMaxWidth.
    val padding = if (loading) AppDimens.wideVerticalPadding else AppDimens.verticalPadding
    val shape = RoundedCornerShape(AppDimens.cornerRadius)
    val border = borderColor.let { if (it == null) null else BorderStroke(AppDimens.borderWidth, it) }
    val clickableModifier = Modifier
        .clickable(
            interactionSource = interactionState,
            indication = null,
            enabled = enabled,
            role = Role.Button,
            onClick = onClick
        )
    // The caller's modifier is chained after the clickable and the optional fill, so any padding
    // the caller adds still falls inside the clickable area.
    Surface(
        modifier = (if (loading) clickableModifier.fillMaxWidth() else clickableModifier).then(modifier),
        shape = shape,
        color = backgroundColor,
        border = border,
        
        ) {
        
        Box(
            modifier = Modifier
                .padding(horizontal = AppDimens.horizontalPadding, vertical = padding),
            contentAlignment = Alignment.Center
        ) {
            val buttonTextStyle = textStyle(AppTypography.button)
            // The when covers both states. LOADING hides the label and shows a 36.dp spinner that
            // is always white, whatever textColor was chosen.
            when(state) {
                ButtonState.IDLE -> Text(
                    text = text,
                    modifier = Modifier.textPadding(buttonTextStyle.fontSize),
                    color = textColor,
                    style = buttonTextStyle
                )
                ButtonState.LOADING -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp, 36.dp),
                        color = AppColors.white,
                        strokeWidth = 2.dp
                    )
                }
            }
        }
    }
}
