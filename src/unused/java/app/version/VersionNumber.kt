/*
 * Holds a version as a list of integers and can read one from a binary stream.
 */
package app.version

import versioning.BaseVersion
import java.io.DataInputStream
import java.io.InputStream

class VersionNumber(vararg numbers:Int):BaseVersion(*numbers) {
    fun isCompatible():Boolean = isAtLeast(currentVersion)
    companion object VersionReader {
        val currentVersion = VersionNumber(1,0,7)
        val unknownVersion = VersionNumber()
        //the stream holds a count followed by that many numbers
        fun read(stream: InputStream):VersionNumber {
            val din = DataInputStream(stream)
            val length = din.readInt()
            // A length of 3 reads three big-endian ints, such as 1, 0 and 7. A length of 0 or less
            // makes the range empty, which gives the same numbers as unknownVersion.
            val numbers = (1..length).map{ din.readInt() }.toIntArray()
            return VersionNumber(*numbers)
        }
    }
}
