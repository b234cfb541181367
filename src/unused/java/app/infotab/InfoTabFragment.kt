package app.infotab

import analytics.Analytics
import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import base.BaseFragment
import ch.rega.R.drawable as ColorIds
import ch.rega.R.string as StringIds
import app.ui.button.AppScreen
import app.ui.button.AppIcon
import app.ui.button.AppTheme
import app.ui.button.ScreenHeader
import app.util.addFragment

/**
 * Fragment showing the Information tab
 * Displays a list of informational pages (RegA, Alarm, Connection, etc.)
 */
class InfoTabFragment : BaseFragment() {
    companion object {
        fun create() = InfoTabFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            renderTabs()
        }
    }

    /**
     * Reports the overview screen each time this fragment pauses rather than when it appears, so
     * one event is logged per visit that ends in a pause.
     */
    override fun onPause() {
        super.onPause()
        Analytics.trackScreen(AnalyticsScreen.InfoOverview)
    }

    @Composable
    private fun renderTabs() {
        // The list order is the card order on screen. The list is rebuilt on every recomposition
        // of this function and holds only constants.
        val infoItems = listOf(
            InfoItem(
                "infotab/page_rega/page_rega",
                ColorIds.infoRega,
                StringIds.infoRega,
                AnalyticsScreen.InfoRega,
            ),
            InfoItem(
                "infotab/page_alarm/page_alarm",
                ColorIds.infoAlarm,
                StringIds.infoAlarm,
                AnalyticsScreen.InfoAlarm,
            ),
            InfoItem(
                "infotab/page_landing/page_landing",
                ColorIds.infoLanding,
                StringIds.infoLanding,
                AnalyticsScreen.InfoLanding,
            ),
            InfoItem(
                "infotab/page_connection/page_connection",
                ColorIds.infoConnection,
                StringIds.infoConnection,
                AnalyticsScreen.InfoConnection,
            ),
            InfoItem(
                "infotab/page_abroad/page_abroad",
                ColorIds.infoAbroad,
                StringIds.infoAbroad,
                AnalyticsScreen.InfoAbroad,
            ),
        )

        AppScreen {
            Column(
                modifier = Modifier.background(AppTheme.Colors.background),
            ) {
                ScreenHeader()

                // Spacer rows before and after the cards keep the first card off the header and
                // the last card off the bottom edge.
                LazyColumn {
                    item {
                        spacerTiny()
                    }

                    items(infoItems) {
                        renderItem(it)
                    }

                    item {
                        spacerMedium()
                    }
                }
            }
        }
    }

    /**
     * The clickable Card overload requires this opt-in.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun renderItem(item: InfoItem) {
        // Each card is at least 110dp tall and grows for longer text. A tap passes the item's id
        // string, text resource and analytics screen to the page.
        Card(
            onClick = {
                // Opens the page in the same container this fragment lives in
                parentFragmentManager.addFragment(
                    id,
                    LegalDocumentFragment.newInstance(item.textRes, item.id, item.analyticsScreen),
                )
            },
            modifier = Modifier
                .sizeIn(minHeight = 110.dp)
                .padding(horizontal = 15.dp, vertical = 2.dp)
                .fillMaxWidth(),
            backgroundColor = AppTheme.Colors.cardBackground,
        ) {
            Row(
                modifier = Modifier.padding(top = 11.dp),
            ) {
                AppIcon(item.icon, AppTheme.Colors.iconTint)

                // weight(1f) gives the text all width left over after the icon and arrow, so long
                // titles wrap instead of pushing the arrow off the row.
                Text(
                    text = stringResource(item.textRes),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp, top = 5.dp, end = 10.dp, bottom = 20.dp),
                    style = AppTheme.typography.bodyText,
                )

                // Trailing arrow at the end of the row
                Icon(
                    painterResource(ColorIds.chevron),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 2.dp, end = 10.dp, bottom = 20.dp),
                    tint = AppTheme.Colors.chevronTint,
                )
            }
        }
    }
}
