package font.scale

import java.util.Arrays
import kotlin.math.abs

/**
 * FontScaleConverter converts between sp and dp values by linear interpolation
 * over a table of corresponding sp and dp values.
 *
 * Values above the last table entry are scaled by the ratio of the last entry,
 * values below the first table entry are interpolated from zero.
 *
 */
class FontScaleConverter(fromSp: FloatArray, private val toDp: FloatArray) :
    ScaleConverter {
    /**
     * Both arrays are binary-searched, fromSp by toDp and toDp by toSp, so each must be sorted
     * ascending. Only the lengths are checked.
     */
    private val fromSp: FloatArray

    companion object {
        /**
         * interpolates the result of the function. it does this by linear between the two points
         * that border the [x] value.
         */
        private fun interpolate(x: Float, xs: FloatArray, ys: FloatArray): Float {
            // The search runs on the magnitude and the sign is put back afterwards, so -x converts
            // to minus the result for x.
            val absX = abs(x)
            val signum = kotlin.math.sign(x)
            var index = Arrays.binarySearch(xs, absX)
            if (index >= 0) {
                // An exact table hit returns the paired value with no interpolation.
                return signum * ys[index]
            } else {
                // binarySearch returned -(insertion point) - 1. After this step index is the first
                // entry greater than absX.
                index++ // Rounds up because insertion index is -1 less than we want.
                index = -index

                // Clamp between low and high
                if (index - 1 >= xs.size - 1) {
                    // we have reached the end
                    val lastX = xs[xs.size - 1]
                    // The last pair sets a fixed ratio. For example, if the last pair is 100 to
                    // 200, then 150 gives 300. x keeps its own sign here.
                    val lastY = ys[ys.size - 1]
                    return if (lastX == 0f) {
                        // we will avoid dividing by zero and just return 0
                        0f
                    } else {
                        // we will increase the output by the ratio's increase of the line for out of
                        // bounds values
                        x * (lastY / lastX)
                    }
                } else if (index - 1 == -1) {
                    // we are off the low end of the line, so interpolate from the origin
                    val x1 = 0f
                    // Here (0, 0) acts as an extra first pair, so small values scale toward zero.
                    val x2 = xs[0]
                    val y1 = 0f
                    val y2 = ys[0]
                    return signum * MathUtils.mapRange(y1, y2, x1, x2, absX)
                } else {
                    // The entries at index - 1 and index bracket absX.
                    val x1 = xs[index - 1]
                    val x2 = xs[index]
                    val y1 = ys[index - 1]
                    val y2 = ys[index]
                    return signum * MathUtils.mapRange(y1, y2, x1, x2, absX)
                }
            }
        }
    }

    /**
     * Constructor.
     *
     * @param fromSp The sp values. Sorted: fromSp[i - 1] < fromSp[i].
     * @param toDp The dp values corresponding to the sp values.
     */
    init {
        // A non-empty table is needed for the xs[xs.size - 1] lookup, and equal lengths for the
        // paired indexing.
        require(!(fromSp.size != toDp.size || fromSp.isEmpty())) { "Array lengths must match and be nonzero" }
        // The array is kept by reference, so changing it later changes both the conversions and
        // hashCode.
        this.fromSp = fromSp
    }

    override fun toSp(dp: Float): Float {
        return interpolate(dp, toDp, fromSp)
    }

    override fun toDp(sp: Float): Float {
        return interpolate(sp, fromSp, toDp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        // Equality compares contents, matching the content-based hashCode below.
        return fromSp.contentEquals(other.fromSp) && toDp.contentEquals(other.toDp)
    }

    override fun hashCode(): Int {
        var result = fromSp.contentHashCode()
        result = 31 * result + toDp.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" + "fromSpValues=" + fromSp.contentToString() +
                ", toDpValues=" + toDp.contentToString() +
                '}'
    }
}
