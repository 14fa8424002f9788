// Stand-in for Firebase Authentication: the result of a sign-up or sign-in. The app only uses it
// as a type, so it has no members.
package com.google.firebase.auth;

public interface AuthResult {
}
