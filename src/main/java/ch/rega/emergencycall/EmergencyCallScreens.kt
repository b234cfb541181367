/*
 * Compose building blocks for an emergency-call screen: a header surface coloured by call mode, a
 * list of check-in status rows, a ring status indicator, a circular icon button and a retry panel.
 * drawCheckinStatus reads the three CheckinState fields of a CheckinProgress in turn and picks a
 * label for each. It passes each state and label to drawCheckinItem, which turns the state into a
 * drawStatusIndicator call beside the label. drawModeSurface takes its colour from modeColor and
 * its title from the mode and the flight-distance flag. What each function shows comes from its
 * parameters and the theme; the only state kept is a remembered click lambda in drawRetryPanel.
 */
package ch.rega.emergencycall

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.solrilin.SolriLinSingletons
import callmode.CallMode

import ch.rega.R.color as ColorIds
import ch.rega.R.drawable as DrawableIds
import ch.rega.R.string as StringIds

import app.ui.button.AppTheme
import app.ui.button.LoadingIndicator
import app.ui.button.VerticalSpacer

/**
 * The when is an expression, so it must cover every CallMode; each mode maps to its own theme
 * background.
 */
@Composable
fun modeColor(mode: CallMode): Color = when (mode) {
    CallMode.HOT -> AppTheme.Colors.hotBackground
    CallMode.DEMO -> AppTheme.Colors.demoBackground
}

/**
 * Draws a flat circular button with zero default elevation, showing the buttonIcon drawable tinted
 * with foreground. With the default onClick, a tap does nothing.
 */
@Composable
fun drawIconButton(background: Color, foreground: Color, onClick: () -> Unit = { }) {
    FloatingActionButton(
        onClick = onClick,
        shape = CircleShape,
        backgroundColor = background,
        elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp)
    ) {
        Icon(painterResource(DrawableIds.buttonIcon), contentDescription = null, tint = foreground)
    }
}

/**
 * Only a check-in for oneself draws anything; otherwise no rows are composed. The rows come in a fixed
 * order: location, check-in, countdown. When isFinished is set, every row is compact.
 */
@Composable
fun drawCheckinStatus(checkinProgress: CheckinProgress, isHotCall: Boolean = true, isFinished: Boolean = false) {
    if (checkinProgress.callingFor is CallingFor.Self) {
        // In the location row both Idle and Loading show the pending text in bold, because both
        // pass true as isActive. An Idle location is therefore bold, while its ring still takes
        // the idle colour in drawCheckinItem.
        when (val location = checkinProgress.location) {
            is CheckinState.Idle, is CheckinState.Loading ->
                drawCheckinItem(location, stringResource(StringIds.locationPending), true, isFinished)
            is CheckinState.Finished ->
                drawCheckinItem(location, stringResource(StringIds.locationFinished), isCompact = isFinished)
            is CheckinState.Error ->
                drawCheckinItem(location, stringResource(StringIds.locationError), isCompact = isFinished)
        }
        // In the check-in row only Loading is bold; Idle shares the pending text but stays regular
        // weight.
        when (val checkingIn = checkinProgress.checkingIn) {
            is CheckinState.Idle ->
                drawCheckinItem(checkingIn, stringResource(StringIds.checkinPending), isCompact = isFinished)
            is CheckinState.Loading ->
                drawCheckinItem(checkingIn, stringResource(StringIds.checkinPending), true, isFinished)
            is CheckinState.Finished ->
                drawCheckinItem(checkingIn, stringResource(StringIds.checkinFinished), isCompact = isFinished)
            is CheckinState.Error ->
                drawCheckinItem(checkingIn, stringResource(StringIds.checkinError), isCompact = isFinished)
        }
        // Countdown text follows isHotCall, not the row state. Idle and Loading share the pending
        // text, and Finished and Error share the done text.
        when (val countingDown = checkinProgress.countingDown) {
            is CheckinState.Idle -> {
                val text = if (isHotCall) {
                    stringResource(StringIds.countdownPendingLoading)
                } else {
                    stringResource(StringIds.countdownPending)
                }
                drawCheckinItem(countingDown, text, isCompact = isFinished)
            }
            is CheckinState.Loading -> {
                val text = if (isHotCall) {
                    stringResource(StringIds.countdownPendingLoading)
                } else {
                    stringResource(StringIds.countdownPending)
                }
                // Only the Loading countdown row is bold. For example, Finished with isHotCall
                // false shows countdownDone in regular weight, with statusIcon inside a full ring.
                drawCheckinItem(countingDown, text, true, isFinished)
            }
            is CheckinState.Finished -> {
                val text = if (isHotCall) {
                    stringResource(StringIds.countdownDoneLoading)
                } else {
                    stringResource(StringIds.countdownDone)
                }
                drawCheckinItem(countingDown, text, isCompact = isFinished)
            }
            is CheckinState.Error -> {
                val text = if (isHotCall) {
                    stringResource(StringIds.countdownDoneLoading)
                } else {
                    stringResource(StringIds.countdownDone)
                }
                drawCheckinItem(countingDown, text, isCompact = isFinished)
            }
        }
    }
}

@Composable
fun drawCheckinItem(checkinState: CheckinState, text: String, isActive: Boolean = false, isCompact: Boolean = false) {
    // Compact rows drop the minimum height from 90dp to 74dp and the vertical padding from 15dp to
    // 8dp. animateContentSize animates the size change when isCompact flips, for example when
    // isFinished turns true for the whole list.
    Row(
        modifier = Modifier
            .background(AppTheme.Colors.contentLight)
            .fillMaxWidth()
            .defaultMinSize(minHeight = if (isCompact) 74.dp else 90.dp)
            .padding(horizontal = 30.dp, vertical = if (!isCompact) 15.dp else 8.dp)
            .animateContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The state alone picks the indicator. Loading gives a spinning ring, Finished gives a
        // full ring with statusIcon, and Error gives a full ring with "!". The else branch covers
        // Idle and any other state, drawing a full ring in the idleIndicator colour. For example,
        // Loading with count 3 spins with "3" in the centre, and count 0 spins with an empty
        // centre.
        when (checkinState) {
            is CheckinState.Loading -> {
                // A count of zero or less is not shown.
                val count = checkinState.count.takeIf { it > 0 }
                // The true goes to the isSpinning parameter, which is what makes the ring spin.
                drawStatusIndicator(true, centerText = count?.toString())
            }
            is CheckinState.Finished -> drawStatusIndicator(icon = DrawableIds.statusIcon)
            is CheckinState.Error -> drawStatusIndicator(centerText = "!")
            else -> drawStatusIndicator(ringColor = AppTheme.Colors.idleIndicator)
        }
        // The label sits 25dp after the indicator, and isActive chooses between bold and regular
        // type.
        Text(
            text = text,
            modifier = Modifier.padding(start = 25.dp),
            textAlign = TextAlign.Start,
            style = if (isActive) AppTheme.typography.textBold else AppTheme.typography.textRegular
        )
    }
}

/**
 * The default modifier sets the 266dp height. A caller that passes its own modifier replaces it
 * and must set its own height if one is wanted.
 */
@Composable
fun drawModeSurface(
    mode: CallMode = CallMode.HOT,
    isRefreshing: Boolean = false,
    isWithinFlightDistance: Boolean = true,
    modifier: Modifier = Modifier.height(266.dp)
) {
    // Computes the background from the mode only; isRefreshing and isWithinFlightDistance do not
    // affect the colour.
    val color = modeColor(mode)
    // DEMO always takes the demo title whatever isWithinFlightDistance is. With the defaults, a HOT surface
    // shows surfaceTitle.
    val stringResId = if (mode == CallMode.DEMO) {
        StringIds.demoTitle
    } else if (isWithinFlightDistance) {
        StringIds.surfaceTitle
    } else {
        StringIds.surfaceTitleSecondary
    }
    // fillMaxWidth is appended to the caller's modifier, so the surface always spans the full
    // width.
    Surface(modifier = modifier.fillMaxWidth(), color = color) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(24.dp)
            // While refreshing, LoadingIndicator takes the place of the mode icon under the same
            // 24dp spacer, so the title stays below it in the centred column.
            if (isRefreshing) {
                LoadingIndicator(600, 1400, icon = SolriLinSingletons.iconLambda)
            } else {
                Icon(
                    painterResource(DrawableIds.modeIcon),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp, 48.dp),
                    tint = AppTheme.Colors.contentLight
                )
            }
            // maxLines = 1 keeps the headline on a single line, so a long title is cut rather than
            // wrapped.
            Text(
                text = stringResource(stringResId),
                color = AppTheme.Colors.contentLight,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTheme.typography.textHeadline
            )
        }
    }
}

/**
 * Ring indicator: spinning while [isSpinning] is set, otherwise a full ring.
 * [centerText] or, if absent, [icon] is drawn in its centre.
 */
@Composable
fun drawStatusIndicator(
    isSpinning: Boolean = false,
    ringColor: Color = colorResource(ColorIds.indicatorColor),
    centerText: String? = null,
    icon: Int? = null
) {
    // The Box centres its children on top of each other, so any centre text or icon is drawn
    // inside the 36dp ring.
    Box(contentAlignment = Alignment.Center) {
        // Without a progress value the indicator is indeterminate and animates. That is why
        // isSpinning alone decides whether the ring moves.
        if (isSpinning) {
            CircularProgressIndicator(
                modifier = Modifier.size(36.dp, 36.dp),
                color = ringColor,
                strokeWidth = 2.dp
            )
        } else {
            // A fixed progress of 1.0f draws a complete, still circle in the same size and stroke
            // as the spinning one.
            CircularProgressIndicator(
                progress = 1.0f,
                modifier = Modifier.size(36.dp, 36.dp),
                color = ringColor,
                strokeWidth = 2.dp
            )
        }
        // centerText takes precedence, so icon is drawn only when centerText is null. When both
        // are null, only the ring is shown.
        if (centerText != null) {
            Text(
                text = centerText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.textBold
            )
        } else if (icon != null) {
            Icon(
                painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp, 24.dp),
                tint = AppTheme.Colors.indicatorIcon
            )
        }
    }
}

@Composable
fun drawRetryPanel(onRefresh: () -> Unit = { }) {
    // wrapContentHeight(Alignment.Bottom) sets the column at the bottom of any taller space it
    // gets. The warning row, a 30dp gap and a full-width button follow in that order, all inset
    // 30dp from the sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Bottom)
            .padding(horizontal = 30.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.Colors.warningBackground)
                .padding(10.dp)
        ) {
            // Uses the same statusIcon drawable as a Finished indicator, here tinted with
            // onWarning on the warning background.
            Icon(
                painterResource(DrawableIds.statusIcon),
                contentDescription = null,
                modifier = Modifier.size(24.dp, 24.dp),
                tint = AppTheme.Colors.onWarning
            )
            Text(
                text = stringResource(StringIds.retryMessage),
                modifier = Modifier.padding(start = 10.dp),
                textAlign = TextAlign.Start,
                style = AppTheme.typography.textRegular.copy(color = AppTheme.Colors.onWarning)
            )
        }
        VerticalSpacer(30.dp)
        // remember(onRefresh) keeps one wrapper lambda across recompositions and builds a new one
        // only when a different onRefresh is passed. A tap then calls whatever onRefresh was
        // given.
        AppTheme.Buttons.filledBlueButton(
            text = stringResource(StringIds.retryButton),
            modifier = Modifier.fillMaxWidth(),
            onClick = remember(onRefresh) { { onRefresh() } }
        )
    }
}
