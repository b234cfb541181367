/*
 * Holds one composable lambda that shows the header_image drawable in a vertically centered row,
 * cropped to a fixed box. ContentSlots wraps it as slotC.
 */
package app.ui.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.ColorIds

object ContentSlotC {

    val instance: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Padding comes after width, so the 20 dp start inset falls inside the 97 dp width.
            // That leaves a 77 by 33 dp area, which Crop fills while cutting off any overflow.
            Image(
                painter = painterResource(ColorIds.header_image),
                contentDescription = null,
                modifier = Modifier
                    .width(97.dp)
                    .height(33.dp)
                    .padding(start = 20.dp),
                contentScale = ContentScale.Crop
            )
        }
    }
}
