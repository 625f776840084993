/*
 * Hosts the whole Compose UI in one activity: it obtains a ThemeViewModel, wraps the app in
 * MaterialTheme using that model's current color scheme, and passes the same model on to
 * AppNavigation.
 */
package com.syrevex.streamx

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syrevex.streamx.navigation.AppNavigation
import com.syrevex.streamx.ui.theme.ThemeViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The initializer runs only when the ViewModelStore has no instance yet, so one
            // ThemeViewModel outlives activity recreation.
            val themeViewModel = viewModel { ThemeViewModel(applicationContext) }
            MaterialTheme(colorScheme = themeViewModel.currentTheme.colorScheme) {
                AppNavigation(themeViewModel)
            }
        }
    }
}
