/*
 * Renders the info tab's markdown-like text in Compose, one line at a time. RenderMarkdownLine
 * reads the first space-separated token as the element marker. The marker selects a heading,
 * banner, coloured quote or note, table row, bullet item with an optional icon, link item,
 * standalone image, inline link or plain text. The next line's marker only changes a bullet's
 * bottom gap. Icons written as "[name]" are resolved to drawables by name at runtime through
 * getDrawableId.
 */
package app.infotab

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.button.AppTheme
import app.util.UrlOpener
import ch.rega.R.drawable as ColorIds
import java.util.regex.Pattern

private val quoteBackground = AppTheme.Colors.iconBackground
private val noteBackground = AppTheme.Colors.hintBackground
private val bannerBackground = AppTheme.Colors.iconBackground

/**
 * With the default start of 1, the element marker is dropped and the rest is rejoined with single
 * spaces.
 */
fun joinFrom(parts: List<String>, startIndex: Int = 1): String =
    parts.subList(startIndex, parts.size).joinToString(" ")

// Banner text shown inside a rounded surface
@Composable
fun RenderText(text: String) {
    // The banner gets 30 dp of space below it and at least 71 dp of height. Only its bottom-end
    // corner is rounded.
    Row(Modifier.padding(bottom = 30.dp)) {
        Surface(
            Modifier.fillMaxWidth().heightIn(min = 71.dp),
            shape = RoundedCornerShape(bottomEnd = 20.dp),
            color = bannerBackground,
        ) {
            Text(text, Modifier.padding(15.dp, 9.dp, 25.dp, 8.dp), color = AppTheme.Colors.accent, style = AppTheme.Typography.cardTitle)
        }
    }
}

// Text in a colored surface; the first color is the surface, the second the text
@Composable
fun RenderColoredText(background: Color, textColor: Color, text: String) {
    Surface(Modifier.padding(horizontal = 15.dp), color = background) {
        Column {
            Text(text, Modifier.padding(20.dp), color = textColor, style = AppTheme.Typography.body)
        }
    }
}

// Renders one markdown line; the first space-separated token selects the element
@Composable
fun RenderMarkdownLine(line: String, nextLine: String) {
    val context = LocalContext.current
    // Blank lines, and lines made only of whitespace, become a 15 dp gap.
    if (line.isBlank()) {
        Spacer(Modifier.height(15.dp))
        return
    }
    // With limit 4 the line splits into at most three tokens plus the unsplit remainder. "==
    // [icon] url some text" gives ["==", "[icon]", "url", "some text"]. joinFrom rejoins the
    // chosen parts with single spaces.
    val parts = line.split(" ", limit = 4)
    // Bullet cases shrink their bottom padding when the next line is also a "*" or "**" item.
    val nextMarker = nextLine.split(" ").firstOrNull()
    // An empty first token means the line starts with a space. Such a line gets the same 15 dp gap
    // as a blank one.
    if (parts[0].isEmpty()) {
        Spacer(Modifier.height(15.dp))
        return
    }
    val heading = Modifier.padding(horizontal = 15.dp)
    when (parts[0]) {
        "#" -> Text(joinFrom(parts), heading, style = AppTheme.Typography.title)
        "##" -> Text(joinFrom(parts), heading, style = AppTheme.Typography.sectionTitle)
        "###" -> Text(joinFrom(parts), heading, style = AppTheme.Typography.cardTitle)
        "/##" -> RenderText(joinFrom(parts))
        ">" -> RenderColoredText(quoteBackground, AppTheme.Colors.accent, joinFrom(parts))
        ">>" -> RenderColoredText(noteBackground, AppTheme.Colors.textSecondary, joinFrom(parts))
        "|" -> {
            // Table row: cells are separated by '|'
            val cells = line.trim { it == '|' || it.isWhitespace() }.split("|")
            Row(Modifier.fillMaxWidth()) {
                for (cell in cells) {
                    Text(cell, Modifier.padding(horizontal = 15.dp), style = AppTheme.Typography.body, textAlign = TextAlign.Start)
                }
            }
        }
        "**", "++" -> {
            val bottomPadding = if (nextMarker == "*" || nextMarker == "**") 10.dp else 15.dp
            // The start padding is 32 plus 5 for "++".
            val start = 32.dp + (if (parts[0] == "++") 5.dp else 0.dp)
            // For "** [warn] some text", the icon comes from "[warn]" and the text starts at the
            // third part. Without brackets, RenderIconText's default icon is drawn and every part
            // after the marker is text.
            if (isBracketed(parts[1])) {
                RenderIconText(getDrawableId(parts[1], context), joinFrom(parts, 2), start, bottomPadding)
            } else {
                RenderIconText(text = joinFrom(parts), startPadding = start, endPadding = bottomPadding)
            }
        }
        "*", "+" -> {
            // When the next line starts another "*" or "**" item, the gap shrinks from 15 to 5.
            val bottomPadding = if (nextMarker == "*" || nextMarker == "**") 5.dp else 15.dp
            // A "+" item indents its icon by 12 instead of 5 (bracketed icons only).
            val iconPadding = if (parts[0] == "+") 12.dp else 5.dp
            if (isBracketed(parts[1])) {
                RenderIconText(getDrawableId(parts[1], context), joinFrom(parts, 2), 20.dp, bottomPadding, iconPadding)
            } else {
                // Unbracketed "*" and "+" items both use the bullet drawable with the default 5 dp
                // icon gap, so they look the same.
                RenderIconText(ColorIds.bullet, joinFrom(parts), 20.dp, bottomPadding)
            }
        }
        // "== [icon] url text..."
        "==" -> RenderLinkItem(getDrawableId(parts[1], context), parts[2], joinFrom(parts, 3))
        else -> if (isBracketed(parts[0])) {
            // A line whose first token is "[name]" is drawn as a standalone image.
            Image(painterResource(getDrawableId(parts[0], context)), contentDescription = null)
        } else {
            // Link syntax: before[label](url)after
            val matcher = Pattern.compile("(.*)\\[(.*)\\]\\((.*)\\)(.*)").matcher(line)
            // The groups are greedy, so on a line with two links only the last bracket-paren pair
            // is matched. For "See [site](u) now", before is "See ", the label is "site", the url
            // is "u" and after is " now".
            if (matcher.matches()) {
                val annotated = buildAnnotatedString {
                    append(matcher.group(1))
                    // The url is stored as a "link" annotation, but the click handler opens group
                    // 3 directly and ignores the click offset. A click anywhere on the text, not
                    // only on the label, opens the link.
                    pushStringAnnotation("link", matcher.group(3))
                    pushStyle(SpanStyle(color = AppTheme.Colors.accent, textDecoration = TextDecoration.Underline))
                    append(matcher.group(2))
                    pop()
                    append(matcher.group(4))
                    pop()
                }
                ClickableText(annotated, Modifier.padding(horizontal = 15.dp), style = AppTheme.Typography.body) {
                    UrlOpener.open(context, matcher.group(3))
                }
            } else {
                // Starting joinFrom at index 0 keeps the first token as part of the text.
                Text(joinFrom(parts, 0), Modifier.padding(horizontal = 15.dp), style = AppTheme.Typography.body)
            }
        }
    }
}

@Composable
fun RenderLinkItem(@DrawableRes icon: Int, url: String, text: String) {
    val context = LocalContext.current
    // The whole row, icon and text together, is the click target.
    Row(
        Modifier.padding(horizontal = 20.dp).clickable { UrlOpener.open(context, url) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), null, Modifier.padding(end = 4.dp), tint = AppTheme.Colors.accent)
        Text(text, color = AppTheme.Colors.accent, style = AppTheme.Typography.body)
    }
}

@Composable
fun RenderIconText(
    @DrawableRes resId: Int = ColorIds.default_icon,
    text: String,
    startPadding: Dp = 7.dp,
    endPadding: Dp,
    iconPadding: Dp = 5.dp,
) {
    // endPadding is the gap below the row, not space at its end.
    Row(Modifier.padding(bottom = endPadding)) {
        Image(painterResource(resId), null, Modifier.padding(start = startPadding, end = iconPadding))
        Text(text, Modifier.padding(end = 25.dp), style = AppTheme.Typography.body)
    }
}

/**
 * Drops the first and last characters and turns '-' into '_', because Android resource names can't
 * contain hyphens. "[arrow-right]" becomes "arrow_right".
 */
fun toResourceName(str: String): String = str.substring(1, str.length - 1).replace('-', '_')

/** The drawable named in brackets, "[name]", found as `name` or else as `ic_name`. */
fun getDrawableId(str: String, context: Context): Int {
    // getIdentifier returns 0 when no drawable has the name. The lookup then retries with the ic_
    // prefix, so "[phone]" matches phone first and ic_phone second.
    var identifier = context.resources.getIdentifier(toResourceName(str), "drawable", context.packageName)
    if (identifier == 0) {
        identifier = context.resources.getIdentifier("ic_" + toResourceName(str), "drawable", context.packageName)
        if (identifier == 0) {
            // An unknown icon name throws while the line is being composed instead of drawing
            // nothing.
            throw IllegalArgumentException("Image resource with name $str not found!")
        }
    }
    return identifier
}

fun isBracketed(str: String): Boolean = str.startsWith("[") && str.endsWith("]")
