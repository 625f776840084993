/*
 * Email and password sign-in screen. It checks that both fields are filled, signs in through
 * Firebase Auth, and on success replaces itself with the home route; any problem appears as an
 * error-coloured message under the button.
 */
package com.syrevex.streamx.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

@Composable
fun AuthScreen(navController: NavController) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        OutlinedTextField(email, { email = it }, label = { Text("Email") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(
            password, { password = it }, label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth()
        )
        // Blank fields are caught locally without a network call. The email is trimmed before
        // sign-in, but the password is sent exactly as typed, so surrounding spaces count toward
        // it.
        Button(onClick = {
            if (email.isBlank() || password.isBlank()) {
                message = "Please enter your email and password"
            } else {
                Firebase.auth.signInWithEmailAndPassword(email.trim(), password).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // popUpTo with inclusive removes auth from the back stack, so pressing
                        // back from home leaves the app instead of returning to the login form.
                        navController.navigate("home") { popUpTo("auth") { inclusive = true } }
                    } else {
                        // Firebase's own error text is preferred; the fixed text is used only for
                        // a failure with no exception message.
                        message = task.exception?.message ?: "Sign in failed"
                    }
                }
            }
        }, modifier = Modifier.fillMaxWidth()) { Text("Sign In") }
        // The message stays visible until a later attempt replaces it.
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
