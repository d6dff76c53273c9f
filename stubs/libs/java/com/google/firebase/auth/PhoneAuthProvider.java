// Stand-in for Firebase Auth's PhoneAuthProvider: issues a code per verification; getSmsCode reads the "SMS".
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    static final Map<String, String[]> sessions = new HashMap<>();
    private static final Map<String, String> inbox = new HashMap<>();
    private final Random random = new Random();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static String getSmsCode(String phoneNumber) {
        return inbox.get(phoneNumber);
    }

    /**
     * Timeout, unit and activity are ignored and no SMS is sent: the six-digit code goes to the
     * in-memory inbox, and only onCodeSent is called, never the completed or failed callbacks
     * Firebase can send.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        sessions.put(verificationId, new String[]{phoneNumber, code});
        inbox.put(phoneNumber, code);
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static class ForceResendingToken {
        private ForceResendingToken() {
        }
    }
}
