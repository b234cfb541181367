/*
 * Reads a UTF-8 text asset from the context's AssetManager into a list of lines, and closes the
 * reader afterwards even if reading throws.
 */
package app.util

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

object AssetReader {
    //read lines from file in assets
    fun readLines(assetFileName: String, context: Context): List<String> {
        val result = ArrayList<String>()

        BufferedReader(InputStreamReader(context.assets.open(assetFileName), Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use { reader ->
            while (reader.ready()) {
                val nextLine = reader.readLine() ?: break
                result.add(nextLine)
            }
        }

        return result
    }
}
