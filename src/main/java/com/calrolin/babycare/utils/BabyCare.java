package com.calrolin.babycare.utils;

import android.app.Application;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The application: sets up the preferences and the shared Firestore and Auth clients.
 */
public class BabyCare extends Application {
    public static FirebaseFirestore firestoreDB;
    public static FirebaseAuth auth;

    @Override
    public void onCreate() {
        super.onCreate();
        DataProccessor.init(this);
        firestoreDB = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
    }
}
