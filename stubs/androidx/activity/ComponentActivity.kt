// Stand-in for androidx.activity.ComponentActivity, whose Android AAR clashes with the JVM build of Compose:
// an Activity that is a LifecycleOwner and ViewModelStoreOwner and holds the ComposeScene that setContent makes,
// with the semantics owners it shows (what tests read off the screen).
package androidx.activity

import android.app.Activity
import android.os.Bundle
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@OptIn(InternalComposeUiApi::class)
open class ComponentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {
    private val lifecycleRegistry = LifecycleRegistry.createUnsafe(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    override val viewModelStore = ViewModelStore()
    var scene: ComposeScene? = null
    val semanticsOwners = mutableListOf<SemanticsOwner>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onPause() {
        super.onPause()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        scene?.close()
        // Cleared on every destroy, unlike androidx, which keeps the store across configuration
        // changes.
        viewModelStore.clear()
    }
}
