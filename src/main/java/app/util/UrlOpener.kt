package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web link in the app that handles it (the browser). */
object UrlOpener {
    fun open(context: Context, url: String) {
        // NEW_TASK lets a non-activity context start it. With no app to handle the link,
        // startActivity throws.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
