// Stand-in for androidx.compose.ui:ui-viewbinding (not served by the registry): the one
// composable the app calls, a view binding's layout shown inside Compose.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

/** Inflates the binding once through [factory]; [update] runs on it at every recomposition. */
@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) = AndroidView(
    factory = { context -> factory(LayoutInflater.from(context), FrameLayout(context), false).run { root.tag = this; root } },
    modifier = modifier,
    update = { @Suppress("UNCHECKED_CAST") (it.tag as T).update() },
)
