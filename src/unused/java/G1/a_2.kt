/*
 * Builds the path datastore/<fileName> under the application context's files directory.
 */
@file:JvmName("a_2")

package G1

import android.content.Context
import java.io.File

fun a(context: Context, fileName: String): File =
    File(context.applicationContext.filesDir, "datastore/$fileName")
