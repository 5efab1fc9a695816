/* Stand-in for the Facebook Android SDK (not served here): the CallbackManager made by
   CallbackManager.Factory; turns the login activity's result into an AccessToken. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackManagerImpl implements CallbackManager {

    /**
     * Every registered login callback is kept and notified, while the SDK keeps one callback per
     * request code, so a later registration replaces the earlier.
     */
    private final List<FacebookCallback<LoginResult>> loginCallbacks = new CopyOnWriteArrayList<>();

    CallbackManagerImpl() {
    }

    /** Used by LoginButton.registerCallback. */
    public void registerLoginCallback(@NonNull FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        loginCallbacks.add(callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            for (FacebookCallback<LoginResult> callback : loginCallbacks) {
                callback.onCancel();
            }
            return true;
        }
        String userId = data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (userId == null || userId.isEmpty()) {
            FacebookException error = new FacebookException("Login result carries no user id");
            for (FacebookCallback<LoginResult> callback : loginCallbacks) {
                callback.onError(error);
            }
            return true;
        }
        AccessToken token = new AccessToken(userId,
                data.getStringExtra(LoginManager.EXTRA_NAME),
                data.getStringExtra(LoginManager.EXTRA_EMAIL));
        AccessToken.setCurrentAccessToken(token);
        for (FacebookCallback<LoginResult> callback : loginCallbacks) {
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
