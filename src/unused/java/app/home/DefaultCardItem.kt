/*
 * Describes a card's icon, texts, optional buttons and navigation icon as resource ids; its stable
 * id comes straight from the caller's defaultItemId, which is private yet still part of data-class
 * equality.
 */
package app.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources.ColorIds

data class DefaultCardItem(
    private val defaultItemId: Long,
    @param:DrawableRes val iconRes: Int,
    @param:StringRes val titleRes: Int,
    @param:StringRes val textRes: Int,
    @param:StringRes val buttonLabelRes: Int?,
    @param:StringRes val secondaryButtonLabelRes: Int? = null,
    @param:DrawableRes val secondaryButtonIconRes: Int? = null,
    @param:DrawableRes val navButtonIconRes: Int? = ColorIds.navButtonIcon,
    val isNavClickOnCard: Boolean = false
) : StableIdItem() {

    override val itemId: Long get() = defaultItemId
}
