/*
 * Draws and caches icons: a bitmap 48 dp wide and 90 dp tall holds a filled circle in the given
 * colour with centred initials, and the markerPin drawable is painted last over its lower part.
 * The bitmap is wrapped in a BitmapTextureHolder and cached by colour and initials. getAnchor and
 * getSize describe the same geometry to the caller.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.TypedValue

import io.openmobilemaps.mapscore.shared.graphics.common.Vec2F

import java.util.HashMap

import androidx.core.content.ContextCompat
import io.openmobilemaps.mapscore.graphics.BitmapTextureHolder
import ch.rega.R.drawable as ColorIds
import ch.rega.R.color as Colors

class InitialsAvatarFactory(private val context: Context) {

    /**
     * applyDimension converts dp to pixels once, at construction; e.g. at density 2, width is 96,
     * height is 180 and badgeSize is 120.
     */
    private val width = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics
    )
    private val height = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 90f, context.resources.displayMetrics
    )
    private val badgeSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 60f, context.resources.displayMetrics
    )

    private val placeholder: Drawable = ContextCompat.getDrawable(context, ColorIds.markerPin)!!

    private val cache = HashMap<String, BitmapTextureHolder>()

    fun createInitialsIcon(initials: String, color: Int): BitmapTextureHolder {
        // The key joins colour and initials, e.g. -65536 and "AB" give "-65536 AB"; entries are
        // only ever added, never removed.
        val key = "$color $initials"

        val cachedIcon = cache[key]
        if (cachedIcon != null) return cachedIcon

        val bitmap = Bitmap.createBitmap(
            width.toInt(),
            height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        val backgroundPaint = Paint()
        backgroundPaint.color = color
        backgroundPaint.style = Paint.Style.FILL

        canvas.drawCircle(
            width / 2f,
            width / 2f,
            width / 2f,
            backgroundPaint
        )

        val foregroundPaint = Paint()
        foregroundPaint.color = context.getColor(Colors.initialsText)
        foregroundPaint.textSize = width / 3
        foregroundPaint.textAlign = Paint.Align.CENTER
        foregroundPaint.isFakeBoldText = true

        canvas.drawText(
            initials,
            width / 2f,
            width / 2f + foregroundPaint.descent(),
            foregroundPaint
        )

        // At density 2 the bounds are -12, 60, 108, 180: the pin is wider than the bitmap, and its
        // top overlaps the circle, which ends at 96.
        placeholder.setBounds(
            (width / 2f - badgeSize / 2).toInt(), // left
            (height - badgeSize).toInt(), // top
            (width / 2f + badgeSize / 2).toInt(), // right
            height.toInt() // bottom
        )
        placeholder.draw(canvas)

        val icon = BitmapTextureHolder(bitmap)
        cache[key] = icon

        return icon
    }

    /**
     * The anchor's y is the badge centre as a fraction of height: (180 - 60) / 180 ≈ 0.67 at
     * density 2.
     */
    fun getAnchor(): Vec2F = Vec2F(0.5f, (height - badgeSize / 2) / height)

    fun getSize(): Vec2F = Vec2F(width, height)
}
