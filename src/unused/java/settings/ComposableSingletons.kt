/*
 * Holds a composable item lambda that draws a 50 dp vertical gap in a lazy list; the object lets
 * every use share one lambda instance.
 */
package settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Static compose content without captured state.
 * */
internal object ComposableSingletons {
    val spacerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(50.dp)
        )
    }
}
