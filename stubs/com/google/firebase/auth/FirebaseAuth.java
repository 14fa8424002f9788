// Stand-in for Firebase Authentication: a sign-in service keeping e-mail/password accounts in
// memory for the life of the process. E-mail addresses are matched without regard to case.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    // Lower-cased e-mail address to password.
    private final Map<String, String> passwords = new HashMap<>();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Any password and address string is accepted here; the real service rejects malformed
     * addresses and passwords shorter than six characters, and signs the new user in.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = accountKey(email);
        if (passwords.containsKey(key)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        passwords.put(key, password);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = accountKey(email);
        String stored = passwords.get(key);
        if (stored == null) {
            return Tasks.forException(new Exception(
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!stored.equals(password)) {
            return Tasks.forException(new Exception(
                    "The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    private static String accountKey(String email) {
        return email.toLowerCase(Locale.ROOT);
    }
}
