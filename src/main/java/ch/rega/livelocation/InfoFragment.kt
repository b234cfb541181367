package ch.rega.livelocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.binding.ScrollToolbarBinding
import base.BaseFragment
import analytics.Analytics
import analytics.AnalyticsScreen
import ch.rega.R.color as ColorIds

/**
 * Displays information about live location sharing.
 */
class InfoFragment : BaseFragment() {

    companion object {

        /**
         * Factory method to create an instance of this fragment.
         */
        fun newInstance(): InfoFragment {
            return InfoFragment()
        }

    }

    // region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets the window flag and the info status bar color; both persist on the host activity
        // window.
        requireActivity().window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(requireContext(), ColorIds.infoStatusBar)
        }

        val binding = ScrollToolbarBinding.inflate(inflater, container, false)
        binding.toolbar.setNavigationOnClickListener { onCloseClick(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen(AnalyticsScreen.LivelocationMoreInfo)
    }

    // endregion

    /**
     * Closes this fragment by dismissing the dialog fragment containing it, or by finishing the
     * activity that hosts it directly.
     */
    private fun onCloseClick(view: View) {
        (parentFragment as? DialogFragment)?.dismiss() ?: requireActivity().finish()
    }

}
