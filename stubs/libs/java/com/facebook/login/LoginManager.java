// Stand-in for the Facebook SDK's LoginManager: login succeeds for the stand-in account (profile fields in `account`,
// profile picture in `picture`).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    public static JSONObject account = new JSONObject();
    /** The account's profile picture (image file bytes), which Graph serves at /{id}/picture; null for none. */
    public static byte[] picture;
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private AccessToken accessToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            accessToken = new AccessToken(account);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logOut() {
        accessToken = null;
    }
}
