/*
 * Shows LayerSelectionSheet in a bare FragmentActivity, picks the winter card, and checks the
 * fragment result the sheet sends. It also checks that the choice outlives the activity. The
 * result listener does what the map screen does: it records each result and writes it into
 * LocationViewModel. After the first activity is destroyed, the view model of a newly built
 * activity can only read false if the choice was stored somewhere beyond the old view model.
 */
package ch.rega.map

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.LocationViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayerSelectionSheetTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun pickingWinterReturnsTheChoiceAndKeepsItAfterRestart() {
        val results = mutableListOf<Boolean>()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val viewModel = ViewModelProvider(activity)[LocationViewModel::class.java]
        // What the map screen does with the sheet's result
        activity.supportFragmentManager.setFragmentResultListener("LAYER_SELECTION_REQUEST_KEY", activity) { _, bundle ->
            results += bundle.getBoolean("RESULT_IS_SUMMER_MAP_ENABLED")
            viewModel.setSummerMapEnabled(bundle.getBoolean("RESULT_IS_SUMMER_MAP_ENABLED"))
        }
        // The sheet starts from the view model's current flag.
        LayerSelectionSheet.newInstance(viewModel.summerMapEnabled.value)
            .show(activity.supportFragmentManager, "LayersBottomSheet")
        // The winter card's text must be on screen before anything is clicked.
        composeRule.onNodeWithText("Winter: ski touring routes").assertExists()
        // Clickable in order: close, summer card, winter card
        composeRule.onAllNodes(hasClickAction()).onLast().performClick()
        // Lets the click and its fragment result run before the activity is torn down.
        composeRule.waitForIdle()
        // Destroying the activity ends the first view model, so what the restarted activity reads
        // has to come from storage.
        controller.pause().stop().destroy()
        // Exactly one result was delivered, and it is false, for the winter map.
        assertEquals(listOf(false), results)

        val restarted = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertFalse(ViewModelProvider(restarted)[LocationViewModel::class.java].summerMapEnabled.value)
        // The map starts with the winter overlay above the base map
        assertEquals(
            listOf("OSMLayer", "PIXELKARTE_FARBE", "SKI_TOUR_ROUTEN"),
            RegaMapView(restarted).mapInterface.layers.map { it.name },
        )
    }
}
