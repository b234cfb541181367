package ch.rega

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, run by the README's start command (`mvn -B test -Dtest=AppStart`), not by the
 * test suite. It does the host's part: resolves the launcher activity from the manifest, starts it
 * with the app's own start (TestRegaApplication: the AndroidKeyStore stand-in, then
 * RegaApplication), starts the activity it hands over to, writes a picture of the first screen to
 * target/start-screen.png and prints the texts that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher activity is resolved from the manifest, so the start follows whichever
        // activity the manifest declares.
        val info = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
        var activity = launch(launcher.setClassName(info.packageName, info.name))
        // Follows hand-overs while the shown activity is finishing. If a finishing activity
        // started nothing, the loop stops at it.
        while (activity.isFinishing) activity = launch(shadowOf(activity).nextStartedActivity ?: break)

        val screen = activity.window.decorView
        // The qualifiers give a 360 × 640 dp screen at xhdpi (factor 2), that is 720 × 1280 px.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // The class's NATIVE graphics mode makes this draw real pixels.
        screen.draw(Canvas(picture))
        val file = File("target/start-screen.png")
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.name}, picture: ${file.absolutePath}")
        texts(screen).forEach { println("  $it") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Two seconds of main-looper time let posts delayed within that window run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    /** The texts shown, of views and of Compose content. */
    private fun texts(view: View): List<String> = when {
        // A hidden view contributes nothing, and neither do its children.
        !view.isShown -> emptyList()
        // Compose content has no child TextViews, so its texts are read from the semantics tree.
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOfNotNull(view.contentDescription?.let { "[$it]" })
    }

    /**
     * The unmerged tree yields each node's own text once. Text fields add their editable text.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { texts(it) }
}
