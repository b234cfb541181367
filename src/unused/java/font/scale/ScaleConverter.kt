package font.scale

/**
 * Converts font sizes between sp and dp.
 */
interface ScaleConverter {
    /**
     * toSp converts dp to sp. toDp below converts the other way.
     */
    fun toSp(dp: Float): Float

    fun toDp(sp: Float): Float
}
