/*
 * Builds the settings screen as Jetpack Compose content hosted in a plain Fragment, reading the
 * user's names, phone number, version suffix and patron status from SettingsViewModel.
 * onCreateView returns a ComposeView whose content is SettingsFragmentContent, which turns the
 * view model's LiveData and flows into plain values and hands them to SettingsScreen.
 * SettingsScreen stacks the profile, setup, overview and version sections in a LazyColumn, and
 * those sections are built from shared helpers such as NavigationCard, SectionCard, ButtonSection,
 * TitleText and IconListItem. Taps push another fragment through the parent fragment manager,
 * start an activity, or open a web address.
 */
package settings

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.R
import ch.rega.emergencycall.EmergencyCallActivity
import ch.rega.profile.ProfileFragment
import app.ui.button.AppTheme
import app.ui.button.AppIcon as SectionIcon
import app.ui.button.TopBar
import app.ui.button.VerticalSpacer
import callmode.CallMode as EmergencyCallMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import patron.PatronStatus
import app.ui.button.AppScreen
import setup.SetupIntentProvider
import app.util.UrlOpener as UrlHandler
import app.util.addFragment as showFragment
import app.infotab.LegalDocumentFragment as WebContentFragment

/**
 * Every composable is a member function, so click handlers can reach the fragment's context,
 * parentFragmentManager, id and lifecycleScope directly.
 */
class SettingsFragment : Fragment() {
	/**
	 * Scoped to this fragment by viewModels(), so the same instance outlives configuration
	 * changes; it is passed explicitly into SettingsFragmentContent.
	 */
	private val viewModel: SettingsViewModel by viewModels()
	/**
	 * Registered as a property initializer, during construction, because the Activity Result API
	 * requires registration before the fragment is started; the setup button can then launch
	 * through it at any later time.
	 */
	private val activityLauncher: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()
		) {
		}

	companion object {
		/**
		 * Takes no arguments, so the fragment needs no Bundle to restore from.
		 */
		fun newInstance(): SettingsFragment = SettingsFragment()
	}

	/**
	 * Builds the view in code instead of inflating a layout, using the fragment's context for the
	 * ComposeView.
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View =
		ComposeView(requireContext()).apply {
			setContent {
				SettingsFragmentContent(viewModel)
			}
		}

	/**
	 * Runs each time the fragment resumes, not only on first creation, so coming back to settings
	 * logs the overview screen again.
	 */
	override fun onResume() {
		super.onResume()
		Analytics.trackScreen(AnalyticsScreen.SettingsOverview)
	}

	@Composable
	fun SettingsFragmentContent(viewModel: SettingsViewModel) {
		val firstName by viewModel.firstName.observeAsState()
		val lastName by viewModel.lastName.observeAsState()
		// observeAsState starts from the store's current names, which are empty strings when none is
		// stored, so an empty profile shows a blank title.
		val userName = "$firstName $lastName"
		val phoneNumber by viewModel.phoneNumber.observeAsState("")
		val versionSuffix by viewModel.versionSuffix.collectAsState(null)
		val patronStatus by viewModel.patronStatus.collectAsState()

		// orEmpty covers a null emitted by the phone number LiveData despite the empty-string
		// start value.
		SettingsScreen(userName, phoneNumber.orEmpty(), versionSuffix, patronStatus)
	}

	/**
	 * The top bar's back action pops the parent fragment manager's back stack; the trailing spacer
	 * keeps the version footer off the bottom edge.
	 */
	@Composable
	fun SettingsScreen(
		userName: String,
		phoneNumber: String,
		versionSuffix: String?,
		patronStatus: PatronStatus,
	) {
		AppScreen {
			Surface(color = AppTheme.Colors.background) {
				Column {
					TopBar(stringResource(R.string.settings_title)) {
						parentFragmentManager.popBackStack()
					}
					// The list holds a fixed set of items, so no item keys are given.
					LazyColumn(modifier = Modifier.fillMaxSize()) {
						item { ProfileSection(userName, phoneNumber, patronStatus) }
						item { SetupSection() }
						item { OverviewSection() }
						item { VersionFooter(versionSuffix) }
						item { Spacer(modifier = Modifier.height(AppTheme.Spacing.large)) }
					}
				}
			}
		}
	}

	/**
	 * The profile card shows the combined name as title and the phone number as subtitle, so an
	 * empty number hides the subtitle line.
	 */
	@Composable
	fun ProfileSection(
		userName: String,
		phoneNumber: String,
		patronStatus: PatronStatus,
	) {
		Column {
			TitleText(stringResource(R.string.settings_profile_title))
			NavigationCard(userName, phoneNumber, patronStatus) {
				// id is this fragment's own id, which is the id of the container it was placed in,
				// and is handed to showFragment as the target for ProfileFragment.
				parentFragmentManager.showFragment(id, ProfileFragment.newInstance())
			}
		}
	}

	/**
	 * Horizontal padding matches the cards' page margin, so headings line up with card edges.
	 */
	@Composable
	fun TitleText(title: String) {
		Text(
			text = title,
			modifier =
				Modifier.padding(
					start = AppTheme.Spacing.pageHorizontal,
					top = AppTheme.Spacing.large,
					end = AppTheme.Spacing.pageHorizontal,
					bottom = AppTheme.Spacing.small,
				).fillMaxWidth(),
			color = AppTheme.Colors.textSecondary,
			style = AppTheme.typography.sectionTitle,
		)
	}

	/**
	 * A null title renders as empty text, and a null or empty subtitle drops both the text and its
	 * spacer, as the legal card does by passing null. patronStatus defaults to None, so cards
	 * other than the profile card never show the badge.
	 */
	@Composable
	fun NavigationCard(
		title: String?,
		subtitle: String?,
		patronStatus: PatronStatus = PatronStatus.None,
		onItemClick: () -> Unit,
	) {
		Surface(
			modifier =
				Modifier.padding(
					start = AppTheme.Spacing.pageHorizontal,
					end = AppTheme.Spacing.pageHorizontal,
				).clickable(onClick = onItemClick),
			color = AppTheme.Colors.cardBackground,
		) {
			Row(
				modifier =
					Modifier.padding(
						start = AppTheme.Spacing.medium,
						top = AppTheme.Spacing.small,
						end = AppTheme.Spacing.small,
						bottom = AppTheme.Spacing.medium,
					),
			) {
				// weight with fill = true gives the text column all the width left after the
				// chevron, keeping the chevron at the right edge.
				Column(modifier = Modifier.weight(1f, fill = true).padding(top = AppTheme.Spacing.small)) {
					Text(
						text = title ?: "",
						style = AppTheme.typography.cardTitle,
					)
					if (!subtitle.isNullOrEmpty()) {
						Spacer(modifier = Modifier.height(AppTheme.Spacing.small))
						Text(
							text = subtitle,
							style = AppTheme.typography.body,
						)
					}
					// Only Active shows the badge row; every other PatronStatus value shows
					// nothing.
					if (patronStatus == PatronStatus.Active) {
						Spacer(modifier = Modifier.height(AppTheme.Spacing.small))
						Row(modifier = Modifier.fillMaxWidth()) {
							Icon(
								painter = painterResource(R.drawable.ic_patron),
								contentDescription = "",
								tint = AppTheme.Colors.patron,
							)
							Text(
								text = stringResource(R.string.patron_label),
								modifier = Modifier.padding(start = AppTheme.Spacing.extraSmall),
								style = AppTheme.typography.label.copy(color = AppTheme.Colors.patron),
							)
						}
					}
				}
				Icon(
					painter = painterResource(R.drawable.ic_chevron),
					contentDescription = null,
					modifier = Modifier.padding(AppTheme.Spacing.small),
					tint = AppTheme.Colors.iconSecondary,
				)
			}
		}
	}

	/**
	 * Groups the demo emergency card and the setup card under one heading, with a page-margin gap
	 * between them.
	 */
	@Composable
	fun SetupSection() {
		Column(modifier = Modifier.fillMaxWidth()) {
			TitleText(stringResource(R.string.setup_title))
			EmergencySection()
			Spacer(modifier = Modifier.height(AppTheme.Spacing.pageHorizontal))
			ButtonSection(
				title = stringResource(R.string.setup_button_title),
				text = stringResource(R.string.setup_button_text),
				icon = R.drawable.ic_setup,
				buttonLabel = stringResource(R.string.setup_button_label),
				onClickButton = {
					lifecycleScope.launch(Dispatchers.Main) {
						// The coroutine can run after the fragment has detached, when context is
						// null; it then returns without launching anything or tracking the event.
						val context = context ?: return@launch
						val intent = SetupIntentProvider.getSetupIntent(context)
						// getSetupIntent can return null, in which case nothing is launched, yet
						// SetupStarted below is still recorded.
						if (intent != null) {
							activityLauncher.launch(intent)
						}
						Analytics.trackEvent(AnalyticsEvent.SetupStarted)
					}
				},
			)
		}
	}

	/**
	 * The button starts EmergencyCallActivity directly, not through activityLauncher, in DEMO mode
	 * with the boolean argument set to false.
	 */
	@Composable
	fun EmergencySection() {
		ButtonSection(
			title = stringResource(R.string.emergency_title),
			text = stringResource(R.string.emergency_text),
			icon = R.drawable.ic_emergency_demo,
			buttonLabel = stringResource(R.string.emergency_label),
			onClickButton = {
				startActivity(EmergencyCallActivity.createIntent(requireContext(), EmergencyCallMode.DEMO, false))
			},
		)
	}

	/**
	 * A SectionCard whose slot holds one primary button; both the emergency and setup cards go
	 * through it.
	 */
	@Composable
	fun ButtonSection(
		title: String,
		text: String,
		@DrawableRes icon: Int,
		buttonLabel: String,
		onClickButton: () -> Unit,
	) {
		SectionCard(title, text, icon) {
			AppTheme.Buttons.PrimaryButton(
				buttonLabel,
				onClick = onClickButton,
			)
		}
	}

	/**
	 * Replaces the {VERSION_NR} placeholder in the localised label with a fixed string, then
	 * appends the suffix after a comma once the flow has emitted a non-null value. For a label
	 * "Version {VERSION_NR}" and suffix "beta" the text is "Version 3.4.1, beta"; an empty suffix
	 * still adds ", ".
	 */
	@Composable
	fun VersionFooter(versionSuffix: String?) {
		val text =
			stringResource(R.string.version_label).replace("{VERSION_NR}", "3.4.1")
		val fullText =
			if (versionSuffix != null) {
				"$text, $versionSuffix"
			} else {
				text
			}

		Text(
			text = fullText,
			modifier = Modifier.padding(20.dp),
			color = AppTheme.Colors.textTertiary,
			style = AppTheme.typography.footnote,
		)
	}

	/**
	 * The legal card passes its title resource, a content path string and the SettingsPrivacy
	 * analytics screen to WebContentFragment, shown in the same container as the profile page.
	 */
	@Composable
	fun OverviewSection() {
		Column(modifier = Modifier.fillMaxWidth()) {
			TitleText(stringResource(R.string.overview_title))
			FeedbackSection()
			NavigationCard(stringResource(R.string.legal_title), null, onItemClick = {
				parentFragmentManager.showFragment(
					id,
					WebContentFragment.newInstance(R.string.legal_title, "legal/legal", AnalyticsScreen.SettingsPrivacy),
				)
			})
			Box(
				modifier =
					Modifier.padding(
						start = AppTheme.Spacing.medium,
						top = 33.dp,
						bottom = AppTheme.Spacing.medium,
					),
			) {
				IconListItem(R.drawable.ic_share, stringResource(R.string.share_app)) {
					// An ACTION_SEND text/plain intent carrying the store link, wrapped in a
					// chooser so the user picks the target app; a null title leaves the chooser's
					// heading to the system.
					val intent = Intent()
					intent.action = Intent.ACTION_SEND
					intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app")
					intent.type = "text/plain"
					startActivity(Intent.createChooser(intent, null))
				}
			}
			CreditsSection()
		}
	}

	/**
	 * The feedback address is read from a string resource at click time, through the fragment's
	 * context.
	 */
	@Composable
	fun FeedbackSection() {
		Surface(
			modifier =
				Modifier.padding(
					start = AppTheme.Spacing.pageHorizontal,
					end = AppTheme.Spacing.pageHorizontal,
					bottom = AppTheme.Spacing.medium,
				).fillMaxWidth(),
			color = AppTheme.Colors.cardBackground,
		) {
			Column(modifier = Modifier.padding(AppTheme.Spacing.medium)) {
				Text(
					text = stringResource(R.string.feedback_title),
					style = AppTheme.typography.cardTitle,
				)
				Text(
					text = stringResource(R.string.feedback_text),
					modifier = Modifier.padding(top = AppTheme.Spacing.extraSmall, bottom = AppTheme.Spacing.medium),
					color = AppTheme.Colors.textSecondary,
					style = AppTheme.typography.body,
				)
				IconListItem(R.drawable.ic_feedback, stringResource(R.string.feedback_link)) {
					val context = requireContext()
					UrlHandler.open(context, context.getString(R.string.feedback_url))
				}
			}
		}
	}

	/**
	 * Two logo blocks, each an image, a caption and an underlined link to a fixed web address
	 * opened through UrlHandler. ClickableText passes the tapped character offset to onClick; it
	 * is ignored because the whole text acts as one link.
	 */
	@Composable
	fun CreditsSection() {
		Column(
			modifier =
				Modifier.padding(
					start = AppTheme.Spacing.medium,
					end = AppTheme.Spacing.medium,
				),
		) {
			Text(
				text = stringResource(R.string.credits_title),
				modifier = Modifier.padding(bottom = 7.dp),
				style = AppTheme.typography.label,
			)
			VerticalSpacer(10.dp)
			Image(
				painter = painterResource(R.drawable.logo_publisher),
				contentDescription = null,
				modifier = Modifier.height(33.dp).width(77.dp),
			)
			Text(
				text = stringResource(R.string.credits_publisher),
				style = AppTheme.typography.body,
			)
			ClickableText(
				text = AnnotatedString(stringResource(R.string.credits_publisher_link)),
				style = AppTheme.typography.body.copy(textDecoration = TextDecoration.Underline),
				onClick = {
					UrlHandler.open(requireContext(), "https://www.publisher.example/")
				},
			)
			VerticalSpacer(15.dp)
			// offset moves only where the logo is drawn; its layout size and the position of the
			// text below stay unchanged.
			Image(
				painter = painterResource(R.drawable.logo_developer),
				contentDescription = null,
				modifier = Modifier.height(32.dp).width(105.dp).offset(x = (-4).dp),
			)
			Text(
				text = stringResource(R.string.credits_developer),
				style = AppTheme.typography.body,
			)
			ClickableText(
				text = AnnotatedString(stringResource(R.string.credits_developer_link)),
				style = AppTheme.typography.body.copy(textDecoration = TextDecoration.Underline),
				onClick = {
					UrlHandler.open(requireContext(), "https://www.developer.example/?app=example")
				},
			)
		}
	}

	/**
	 * The whole row is one click target, so tapping the icon or the label runs onItemClick; used
	 * for the share and feedback links.
	 */
	@Composable
	fun IconListItem(
		@DrawableRes icon: Int,
		text: String,
		onItemClick: () -> Unit,
	) {
		Row(
			modifier = Modifier.clickable(onClick = onItemClick),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Icon(
				painter = painterResource(icon),
				contentDescription = null,
				modifier = Modifier.padding(end = 4.dp),
				tint = AppTheme.Colors.primary,
			)
			Text(
				text = text,
				color = AppTheme.Colors.primary,
				style = AppTheme.typography.label,
			)
		}
	}

	/**
	 * A null content slot leaves only the icon row, body text and spacing. The Column centres
	 * children horizontally, but the row and text fill the width, so centring only affects slot
	 * content narrower than the card.
	 */
	@Composable
	fun SectionCard(
		title: String,
		text: String,
		@DrawableRes icon: Int,
		content: (@Composable () -> Unit)? = null,
	) {
		Surface(
			modifier =
				Modifier.fillMaxWidth().padding(
					start = AppTheme.Spacing.pageHorizontal,
					end = AppTheme.Spacing.pageHorizontal,
				),
			color = AppTheme.Colors.cardBackground,
		) {
			Column(
				modifier =
					Modifier.fillMaxWidth().padding(
						top = AppTheme.Spacing.pageHorizontal,
						end = AppTheme.Spacing.pageHorizontal,
						bottom = AppTheme.Spacing.medium,
					),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				Row(modifier = Modifier.fillMaxWidth()) {
					SectionIcon(icon, AppTheme.Colors.primary)
					// weight(1f) lets a long title wrap within the space beside the icon instead
					// of running past the card edge.
					Text(
						text = title,
						modifier = Modifier.weight(1f).padding(start = 10.dp),
						style = AppTheme.typography.cardTitle,
					)
				}
				Spacer(modifier = Modifier.height(AppTheme.Spacing.pageHorizontal))
				Text(
					text = text,
					modifier = Modifier.padding(start = AppTheme.Spacing.pageHorizontal).fillMaxWidth(),
					color = AppTheme.Colors.textSecondary,
					style = AppTheme.typography.body,
				)
				Spacer(modifier = Modifier.height(AppTheme.Spacing.medium))

				content?.invoke()
			}
		}
	}
}
