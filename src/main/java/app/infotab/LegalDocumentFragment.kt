/*
 * Shows a localized text asset as a scrollable Compose list inside a fragment. newInstance stores
 * a title resource, an asset base path and an analytics screen in the arguments bundle.
 * onCreateView reads them back, adds the locale suffix to the path, loads the asset's lines and
 * passes them to renderLines. renderLines draws each line together with the line after it.
 * onResume reports the screen to analytics each time the fragment resumes.
 */
package app.infotab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.R
import analytics.Analytics
import analytics.AnalyticsScreen
import app.util.AssetReader
import base.BaseFragment
import app.ui.button.AppTheme
import app.ui.button.TopBar
import app.ui.button.AppScreen

class LegalDocumentFragment : BaseFragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Both required arguments throw IllegalArgumentException when absent, so the fragment must be
    // created through newInstance.
    val assetPath = arguments?.get(ARG_ASSET_PATH) as? String
      ?: throw IllegalArgumentException("Argument 'arg_asset_path' not found")
    // The locale string is appended after an underscore, so a path "terms" with locale "de" reads
    // the asset "terms_de".
    val assetFile = "${assetPath}_${getString(R.string.ux_locale)}"
    val titleResId = arguments?.get(ARG_TITLE_RES) as? Int
      ?: throw IllegalArgumentException("Argument 'arg_title_res' not found")
    val lines = AssetReader.readLines(assetFile, requireContext())
    return ComposeView(requireContext()).apply {
      setContent {
        // The header checkbox row is shown only when the resolved asset name contains "legal".
        renderLines(
          titleResId = titleResId,
          lines = lines,
          showHeader = assetFile.contains("legal")
        )
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // The cast is unchecked, so a missing or wrongly typed argument throws here on every resume.
    Analytics.trackScreen(arguments?.get(ARG_ANALYTICS_SCREEN) as AnalyticsScreen)
  }

  @Composable
  fun renderLines(
    @StringRes titleResId: Int,
    lines: List<String>,
    showHeader: Boolean = false
  ) {
    AppScreen {
      val colBg = AppTheme.Colors.background
      Column(
        modifier = Modifier.background(colBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        val title = stringResource(titleResId)
        // The top bar's help callback pops the parent back stack, which leaves this screen.
        TopBar(
          title = title,
          onHelp = { parentFragmentManager.popBackStack() }
        )
        LazyColumn {
          if (showHeader) item(content = LegalItemLambdas.headerLambda)
          item(content = LegalItemLambdas.smallSpacerLambda)
          // Each line is paired with the one after it; the last line is followed by an empty one
          val pairs = lines.zipWithNext().toMutableList()
          // For ["a","b","c"] this gives (a,b), (b,c), (c,""). last() throws
          // NoSuchElementException if the asset has no lines.
          pairs.add(lines.last() to "")
          items(pairs) { RenderMarkdownLine(it.first, it.second) }
          item(content = LegalItemLambdas.largeSpacerLambda)
        }
      }
    }
  }

  companion object {
    private const val ARG_TITLE_RES = "arg_title_res"
    private const val ARG_ASSET_PATH = "arg_asset_path"
    private const val ARG_ANALYTICS_SCREEN = "arg_analytics_screen"

    fun newInstance(
      @StringRes titleRes: Int,
      id: String,
      analyticsScreen: AnalyticsScreen
    ): LegalDocumentFragment {
      val fragment = LegalDocumentFragment()
      // A freshly constructed fragment has null arguments, so a new Bundle is used.
      val args = (fragment.arguments ?: Bundle()).apply {
        putInt(ARG_TITLE_RES, titleRes)
        putString(ARG_ASSET_PATH, id)
        putSerializable(ARG_ANALYTICS_SCREEN, analyticsScreen)
      }
      fragment.arguments = args
      return fragment
    }
  }
}
