/*
 * Describes one entry of the information list, with a page id, icon and text resource ids and an
 * analytics screen; two items are equal and hash alike when all four fields match.
 */
package app.infotab

import analytics.AnalyticsScreen

class InfoItem(
    val id: String,
    val icon: Int,
    val textRes: Int,
    val analyticsScreen: AnalyticsScreen,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoItem) return false

        if (id != other.id) return false
        if (icon != other.icon) return false
        if (textRes != other.textRes) return false
        if (analyticsScreen != other.analyticsScreen) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the four fields with the usual multiply-by-31 scheme, so items that are equal
        // under equals always give the same hash.
        var result = id.hashCode()
        result = 31 * result + icon
        result = 31 * result + textRes
        result = 31 * result + analyticsScreen.hashCode()
        return result
    }

    override fun toString(): String = "InfoItem(id=$id, icon=$icon, textRes=$textRes, analyticsScreen=$analyticsScreen)"
}
