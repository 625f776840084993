// Stand-in for androidx.activity.compose.setContent: composes the content in a ComposeScene of the JVM build of
// Compose, sized to the activity's display (also the window that dialogs are centred in), on the Android main
// thread, with the activity as LocalContext, LocalLifecycleOwner and LocalViewModelStoreOwner.
package androidx.activity.compose

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.PlatformContext
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.scene.ComposeSceneContext
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers

private val snapshotNotificationSent = AtomicBoolean()

// Compose's desktop GlobalSnapshotManager sends snapshot apply notifications from the AWT event thread, where
// they race with composition on the Android main thread. As Compose does on Android, they are sent from the
// main thread instead: the desktop manager is marked started, so it never starts, and global writes are
// observed here.
private val mainThreadSnapshotNotifications by lazy {
    val manager = Class.forName("androidx.compose.ui.platform.GlobalSnapshotManager")
    val flags = manager.getDeclaredField("globalSnapshotManager\$VolatileWrapper\$atomicfu\$private").run {
        isAccessible = true
        get(null)
    }
    flags.javaClass.getDeclaredField("started\$volatile").run {
        isAccessible = true
        setInt(flags, 1)
    }
    val mainThread = Handler(Looper.getMainLooper())
    Snapshot.registerGlobalWriteObserver {
        if (snapshotNotificationSent.compareAndSet(false, true)) {
            mainThread.post {
                snapshotNotificationSent.set(false)
                Snapshot.sendApplyNotifications()
            }
        }
    }
}

@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    mainThreadSnapshotNotifications
    // A post lost with a main looper that was cleared (as Robolectric does between tests) must not stop them.
    snapshotNotificationSent.set(false)
    val metrics = resources.displayMetrics
    val size = IntSize(metrics.widthPixels, metrics.heightPixels)
    val listener = object : PlatformContext.SemanticsOwnerListener {
        override fun onSemanticsOwnerAppended(semanticsOwner: SemanticsOwner) { semanticsOwners += semanticsOwner }
        override fun onSemanticsOwnerRemoved(semanticsOwner: SemanticsOwner) { semanticsOwners -= semanticsOwner }
        override fun onSemanticsChange(semanticsOwner: SemanticsOwner) = Unit
        override fun onLayoutChange(semanticsOwner: SemanticsOwner, semanticsNodeId: Int) = Unit
    }
    val sceneContext = object : ComposeSceneContext {
        override val platformContext = object : PlatformContext by PlatformContext.Empty {
            override val windowInfo = object : WindowInfo {
                override val isWindowFocused = true
                override val containerSize = size
            }
            override val semanticsOwnerListener = listener
        }
    }
    // A second call replaces scene without closing the first, unlike androidx, which reuses its
    // existing ComposeView.
    scene = CanvasLayersComposeScene(
        Density(metrics.density),
        size = size,
        coroutineContext = Dispatchers.Main,
        composeSceneContext = sceneContext,
    ).apply {
        setContent {
            CompositionLocalProvider(
                LocalContext provides this@setContent,
                LocalLifecycleOwner provides this@setContent,
                LocalViewModelStoreOwner provides this@setContent,
                content = content,
            )
        }
    }
}
