package ch.rega.livelocation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Broadcast receiver for the boot completed broadcast. No action is currently taken upon boot.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The branch is empty, so a boot broadcast is received and then ignored.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
        }
    }

}
