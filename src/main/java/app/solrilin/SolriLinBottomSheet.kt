/*
 * Shows a confirmation bottom sheet whose Compose content follows the activity-scoped call state,
 * and reports the user's choice to the fragment manager as a fragment result. The view model's
 * isCallActive stream selects which texts the content shows. The confirm callback sets the
 * confirmed flag before dismissing. onDismiss then publishes that flag, so the flag must be set
 * before dismiss() runs.
 */
package app.solrilin

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import home.CallConfirmationViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SolriLinBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): SolriLinBottomSheet = SolriLinBottomSheet()
    }

    /**
     * Scoped to the host activity, so this sheet reads the same view model instance as the
     * activity and its other fragments.
     */
    private val viewModel: CallConfirmationViewModel by activityViewModels()

    // Set when the user confirms; reported back as the fragment result on dismiss
    private var confirmed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, rather
            // than when the ComposeView detaches from its window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                // Reads as true until the LiveData emits a value, so the sheet starts with the
                // approve texts.
                val containerState = viewModel.isCallActive().observeAsState(true)
                ConfirmationContentShow(
                    containerState.value,
                    onConfirmed = {
                        confirmed = true
                        dismiss()
                    },
                    onCancelled = { dismiss() }
                )
            }
        }
    }

    /**
     * Runs on every dismissal, whether by a button, swipe or back press, so a result is always
     * sent and carries false unless confirm was tapped first.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setFragmentResult(
            "SolriLinBottomSheet.RESULT_CONFIRMED",
            bundleOf("RESULT_ARG_CONFIRMED" to confirmed)
        )
    }
}
