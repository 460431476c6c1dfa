/*
 * Entry screen that applies the saved theme and then routes the user either straight to
 * MainActivity or through FirebaseUI sign-in. A user who is already logged in has their Firestore
 * record read, missing fields filled in and stored with Database.setUser before MainActivity
 * opens. When that read fails, or when no user is logged in, the FirebaseUI flow starts under
 * RC_SIGN_IN. Its successful result leads to addUser, which loads or creates the users/{uid}
 * document, sets the shared user and launches MainActivity.
 */
package com.telrirex.zeev;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telrirex.zeev.data.Database;
import com.telrirex.zeev.data.User;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    /**
     * Tags the FirebaseUI activity so onActivityResult can pick out its result from any other.
     */
    private static final int RC_SIGN_IN = 123;
    private static final String LOG_TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable night/day mode in launch and log in based on preference
        setTheme();
        // The theme is set before either branch starts another activity, so MainActivity or the
        // sign-in screen opens in the chosen mode.
        checkUserAuthentication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {

                addUser();

            } else {
                // Sign in failed. If response is null the user cancelled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                if (response == null) {
                    Toast.makeText(this, "Sign in cancelled", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any other error is only logged. No new sign-in is launched, and the activity
                // stays as it is.
                Log.e(LOG_TAG, "Sign-in error", response.getError());
            }
        }
    }

    private void setTheme(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing or unknown value falls through to the default branch, so "dark" and, for
        // example, "sepia" both give MODE_NIGHT_YES.
        switch (preferences.getString("theme", "dark")) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "dark":
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    // Checks if user is logged in - if logged in, retrieves and sets local User data
    private void checkUserAuthentication(){
        if(Database.isUserLogged()) {
            // If the read fails, or the document or mapped User is null, sign-in is started, which
            // reads or creates the user again.
            Database.retrieveUserData(task -> {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null) {
                        User user = document.toObject(User.class);
                        if (user != null) {
                            // An account whose document has no orderID is treated as "free" in
                            // memory. This value is not written back to Firestore.
                            if (user.getOrderID() == null) user.setOrderID("free");
                            // Older documents lack uid, so here too the uid falls back to the
                            // document ID.
                            if (user.getUid() == null) user.setUid(document.getId());
                            Database.setUser(user);
                            launchMainActivity();
                            return;
                        }
                    }
                }
                launchSignIn();
            });

        } else {
            launchSignIn();
        }
    }

    // Launches FirebaseUI sign in
    private void launchSignIn(){
        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build());

        // Create and launch sign-in intent
        startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setIsSmartLockEnabled(false)
                        .setTheme(R.style.LoginTheme)
                        .setLogo(R.mipmap.ic_logosplash)
                        .build(),
                RC_SIGN_IN);
    }

    // Sets new user in Firestore if user doesn't exist
    public void addUser() {
        // With no current Firebase user, nothing happens: no document is read and the activity is
        // not finished.
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();

        // fUser could be null
        if(fUser != null) {
            FirebaseFirestore.getInstance().collection("users").document(fUser.getUid())
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                // The document ID is the Firebase uid, so an existing document
                                // means this account has signed in before.
                                if (document.exists()) { // user is already in firebase
                                    User user = document.toObject(User.class);
                                    // When mapping fails, MainActivity is not launched, but the
                                    // finish() below still closes this activity.
                                    if (user != null) {
                                        // Older documents lack uid: it falls back to the document ID
                                        if (user.getUid() == null) user.setUid(document.getId());
                                        // Writes the whole user back, which stores any uid that
                                        // was filled in from the document ID.
                                        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).set(user);
                                        Database.setUser(user);
                                        launchMainActivity();
                                    }
                                } else { // set up new user in firebase
                                    Log.d("LOGGER", "No such document");
                                    // A new account gets a User built from the uid alone. It is
                                    // saved, held in Database and used straight away, without
                                    // waiting for the write to finish.
                                    User user = new User(fUser.getUid());
                                    FirebaseFirestore.getInstance().collection("users").document(user.getUid()).set(user);
                                    Database.setUser(user);
                                    launchMainActivity();
                                }
                                // Finishes on every successful read, including the case where no
                                // user could be mapped.
                                finish();
                            } else {
                                Log.d("LOGGER", "get failed with ", task.getException());
                                // When the read fails, login closes without opening MainActivity.
                                finish();
                            }
                        }
                    });
        }
    }

    private void launchMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        // Removes the transition animation, so going from the launch screen to the main screen
        // shows no slide.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing Back in MainActivity
        // does not return here.
        finish();
    }
}
