/*
 * Extension that encodes bytes as single-line Base64 text, with no line breaks.
 */
package app.ebs

import android.util.Base64

fun ByteArray.toBase64(): String = String(Base64.encode(this, Base64.NO_WRAP), Charsets.UTF_8)
