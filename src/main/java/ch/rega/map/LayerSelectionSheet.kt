/*
 * Shows a bottom sheet whose Compose content lets the user turn the summer map layer on or off,
 * starting from a flag passed to newInstance. The flag is kept in the fragment arguments, so it
 * survives recreation and is read again whenever Content composes. Each toggle is published as a
 * fragment result under a fixed request key and also logged to analytics.
 */
package ch.rega.map

import analytics.Analytics
import analytics.AnalyticsEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ui.LayerSelectionDialogWrapper

class LayerSelectionSheet : BottomSheetDialogFragment() {
  companion object {
    /**
     * Use this instead of the constructor: the flag must be in arguments, because a recreated
     * fragment gets its arguments back but not constructor state.
     */
    fun newInstance(isSummerMapEnabled: Boolean): LayerSelectionSheet = LayerSelectionSheet().apply {
      arguments = bundleOf(IS_SUMMER_MAP_ENABLED to isSummerMapEnabled)
    }

    private const val IS_SUMMER_MAP_ENABLED = "ARG_IS_SUMMER_MAP_ENABLED"
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
          // Ties disposal of the composition to the fragment's view lifecycle, so it ends when the
          // view is destroyed.
          setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
          setContent {
              this@LayerSelectionSheet.Content()
          }
      }

  @Composable
  private fun Content() {
    // requireArguments throws if the sheet was made without arguments; a bundle without the key
    // reads as false.
    val isSummerMapEnabled = requireArguments().getBoolean(IS_SUMMER_MAP_ENABLED)
    LayerSelectionDialogWrapper(
        isSummerMapEnabled,
        onDismiss = { dismissSheet() },
        onSummerMapToggled = { onSummerMapToggled(it) }
    )
  }

  private fun dismissSheet() {
    dismiss()
  }

  private fun onSummerMapToggled(isSummerMapEnabled: Boolean) {
    setFragmentResult(
        "LAYER_SELECTION_REQUEST_KEY",
        bundleOf("RESULT_IS_SUMMER_MAP_ENABLED" to isSummerMapEnabled)
    )
    // The event gets the negated flag, so switching the summer map on logs false.
    Analytics.trackEvent(AnalyticsEvent.MapLayerChanged(!isSummerMapEnabled))
  }
}
