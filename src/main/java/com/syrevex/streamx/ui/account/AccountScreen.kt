/*
 * Shows the signed-in Firebase user's photo, name and email, and lets the user edit the name or
 * photo URL or sign out. Local states copied from the user drive the display, so the screen shows
 * edits without reading the user again. Both edit dialogs use one EditDialog layout and one
 * tempInput buffer. Each button and dialog passes these states to its action object, and a dialog
 * stays up while its show flag is true.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

// Shown while the user has no photo or it cannot be loaded.
private val photoPlaceholder = ColorPainter(Color(0xFF455A64))

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(navController: NavController) {
    // Read on every composition. It is null when nobody is signed in, and then the name, photo and
    // email fall back to empty strings.
    val user = Firebase.auth.currentUser
    // remember seeds these from the user only on first composition; after that they change only
    // through the states themselves.
    val displayName = remember { mutableStateOf(user?.displayName.orEmpty()) }
    val photoUrl = remember { mutableStateOf(user?.photoUrl?.toString().orEmpty()) }
    // Holds the text being edited in whichever dialog is open; both button actions and both save
    // actions receive this same state.
    val tempInput = remember { mutableStateOf("") }
    val showNameDialog = remember { mutableStateOf(false) }
    val showPhotoDialog = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = { TopAppBar(title = { Text("Account") }, navigationIcon = { AccountBackButton(navController) }) },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // An empty URL becomes a null model, which Coil answers with the fallback painter
            // instead of trying to load an empty address. The placeholder and error painters cover
            // loading and failed loads.
            AsyncImage(
                model = photoUrl.value.ifEmpty { null },
                contentDescription = "Profile photo",
                placeholder = photoPlaceholder,
                error = photoPlaceholder,
                fallback = photoPlaceholder,
                modifier = Modifier.size(96.dp).clip(CircleShape)
            )
            Text(displayName.value.ifEmpty { "No name set" }, color = Color.White, style = MaterialTheme.typography.titleLarge)
            Text(user?.email.orEmpty(), color = Color.Gray)
            Button(onClick = ShowNameDialogAction(displayName, tempInput, showNameDialog)) { Text("Edit Name") }
            Button(onClick = ShowPhotoDialogAction(photoUrl, tempInput, showPhotoDialog)) { Text("Change Photo") }
            OutlinedButton(onClick = SignOutAction(navController)) { Text("Sign Out") }
        }
    }

    // The dialogs render outside the Scaffold. Cancel only clears the show flag, leaving tempInput
    // and the displayed values untouched.
    if (showNameDialog.value) {
        EditDialog(
            "Your name", "Name", tempInput, NameInputChange(tempInput),
            UpdateDisplayNameAction(user, tempInput, scope, displayName, snackbarHostState, showNameDialog)
        ) { showNameDialog.value = false }
    }
    if (showPhotoDialog.value) {
        EditDialog(
            "Your photo", "Photo URL", tempInput, PhotoInputChange(tempInput),
            UpdatePhotoAction(user, tempInput, scope, photoUrl, snackbarHostState, showPhotoDialog)
        ) { showPhotoDialog.value = false }
    }
}

@Composable
private fun EditDialog(
    title: String,
    label: String,
    input: MutableState<String>,
    onInputChange: (String) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit
) {
    // onDismissRequest is onCancel, so tapping outside or pressing back behaves like Cancel. The
    // field only shows input.value; typed text reaches the state through onInputChange, so the
    // caller decides what is stored.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text(title) },
        text = { OutlinedTextField(input.value, onInputChange, label = { Text(label) }, singleLine = true) },
        confirmButton = { TextButton(onClick = onSave) { Text("Save") } },
        dismissButton = { TextButton(onClick = onCancel) { Text("Cancel") } }
    )
}
