// Stand-in for Firebase Auth: phone sign-in succeeds only with the code issued for the verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The returned task is already complete, unlike Firebase, whose sign-in finishes later over
     * the network.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] session = PhoneAuthProvider.sessions.get(credential.verificationId);
        if (session == null || !session[1].equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        currentUser = new FirebaseUser("phone:" + session[0]);
        return Tasks.forResult(new AuthResult() {
        });
    }
}
