package ch.fenrino.app

import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.util.ReflectionHelpers

/**
 * Drives the real app under Robolectric: launches MainActivity (with the manifest's
 * FenrinoApplication), lets the main looper, Compose frames and background work run, and reads
 * and acts on the Compose semantics tree as a user would.
 */
class AppDriver(
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).also {
        resetComposeDispatcher()
        // With a screen reader on, Compose keeps the semantics tree current as content changes.
        val accessibility = shadowOf(it.get().getSystemService(AccessibilityManager::class.java))
        accessibility.setEnabled(true)
        accessibility.setTouchExplorationEnabled(true)
    }.setup(),
) {
    val activity: MainActivity get() = controller.get()

    private companion object {
        /**
         * Robolectric empties the main looper and renews the Choreographer after each test, but
         * Compose's main dispatcher is static: it may still hold the old Choreographer and believe
         * a frame is scheduled, and then no frame ever comes. Reset it for this test's app.
         */
        fun resetComposeDispatcher() {
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            ReflectionHelpers.setField(main, "choreographer", Choreographer.getInstance())
            ReflectionHelpers.setField(main, "scheduledFrameDispatch", false)
            ReflectionHelpers.setField(main, "scheduledTrampolineDispatch", false)
        }
    }

    /** Runs the app until [done] holds, failing after [timeoutMs]. */
    fun settle(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out; on screen: ${texts()}" }
            Thread.sleep(5)
        }
    }

    /** Lets the app run for a while with no condition. */
    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** The semantics nodes of the activity's Compose root, then of an open dialog's. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun roots(): List<SemanticsNode> {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        return listOfNotNull(activity.window.decorView, dialog).flatMap { view ->
            find(view)?.apply { measureAndLayoutForTest() }?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false, skipDeactivatedNodes = false).orEmpty()
        }
    }

    private fun nodes(): List<SemanticsNode> = roots()

    private fun SemanticsNode.text(): String? =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString(" ") { it.text }.ifEmpty { config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") }

    /** Every text on screen, in tree order. */
    fun texts(): List<String> = nodes().mapNotNull { it.text() }

    fun shows(text: String): Boolean = texts().any { it.contains(text) }

    fun waitFor(text: String, timeoutMs: Long = 15_000) = settle(timeoutMs) { shows(text) }

    /** Clicks the nearest clickable element holding [text] (the [index]th match). */
    fun click(text: String, index: Int = 0) {
        clickAction(text, index)()
        idle(100)
    }

    /** Taps each element holding one of [texts] before the app can react to the first tap. */
    fun clickAtOnce(vararg texts: String) {
        texts.map { clickAction(it) }.forEach { it() }
        idle(100)
    }

    private fun clickAction(text: String, index: Int = 0): () -> Boolean {
        waitFor(text)
        var node: SemanticsNode? = matches(text)[index]
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        return checkNotNull(node) { "nothing clickable holds '$text'" }.config[SemanticsActions.OnClick].action!!
    }

    /** Nodes showing exactly [text], else those containing it. */
    private fun matches(text: String): List<SemanticsNode> =
        nodes().filter { it.text() == text }.ifEmpty { nodes().filter { it.text()?.contains(text) == true } }

    /** The colour [text] is drawn in. */
    fun textColor(text: String): Color {
        val layout = mutableListOf<TextLayoutResult>()
        matches(text).first().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        return layout.first().layoutInput.style.color
    }

    /** Whether the selectable element (a chip, a tab) holding [text] is selected. */
    fun selected(text: String): Boolean {
        var node: SemanticsNode? = matches(text).first()
        while (node != null && SemanticsProperties.Selected !in node.config) node = node.parent
        return node?.config?.getOrNull(SemanticsProperties.Selected) == true
    }

    /** Whether the nearest clickable element holding [text] is enabled. */
    fun enabled(text: String): Boolean {
        var node: SemanticsNode? = matches(text).first()
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        return node != null && SemanticsProperties.Disabled !in node.config
    }

    /** Types [value] into the first text field. */
    fun type(value: String) {
        val field = nodes().first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle(100)
    }
}
