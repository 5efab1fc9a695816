/* Stand-in for the Facebook Android SDK (not served here): the login button, which hands its
   callback to the CallbackManager that receives the login result. */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    // The app starts the login itself, so this is only remembered.
    private String authType;

    /**
     * Clicking this button starts no login, unlike the SDK button, which logs in on click.
     */
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void registerCallback(@NonNull CallbackManager callbackManager,
                                 @NonNull FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Use a CallbackManager made by CallbackManager.Factory.create()");
        }
        ((CallbackManagerImpl) callbackManager).registerLoginCallback(callback);
    }
}
