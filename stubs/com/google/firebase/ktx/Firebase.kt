// Stand-in for firebase-common-ktx (com.google.firebase.ktx): the Firebase entry object.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

/** Receiver of the Firebase Kotlin extensions. */
object Firebase

/** The default FirebaseApp (FirebaseApp.getInstance()). */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
