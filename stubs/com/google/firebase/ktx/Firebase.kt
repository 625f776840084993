// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), a sign-in service that no
// registry here serves: Firebase.auth is the in-memory FirebaseAuth stand-in.
package com.google.firebase.ktx

object Firebase
