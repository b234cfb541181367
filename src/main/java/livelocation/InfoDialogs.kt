/*
 * Defines two alert dialogs with a title, a message and an OK button. newInstance creates them
 * without arguments.
 */
package livelocation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ch.rega.R

/** Tells that a shared live location could not be loaded. */
class LoadingFailedDialog : DialogFragment() {
    /**
     * OK has no listener, so pressing it only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.loadingFailedTitle)
        .setMessage(R.string.loadingFailedMessage)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        fun newInstance() = LoadingFailedDialog()
    }
}

/** Tells that a person stopped sharing their live location. */
class LiveLocationExpiredDialog : DialogFragment() {
    /**
     * Built the same way as LoadingFailedDialog, with only different texts.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.liveLocationExpiredTitle)
        .setMessage(R.string.liveLocationExpiredMessage)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        fun newInstance() = LiveLocationExpiredDialog()
    }
}
