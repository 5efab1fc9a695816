/* Stand-in for the Facebook Android SDK (not served here): starts the login activity; the
   account comes back through onActivityResult and CallbackManager. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {

    /** Request code of the login activity started for result. */
    public static final int REQUEST_CODE = 64206;

    /** Action of the login intent the host answers. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    /** Login intent extra: the requested read permissions (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";

    /** Result intent extras describing the account that logged in. */
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_NAME = "com.facebook.login.NAME";
    public static final String EXTRA_EMAIL = "com.facebook.login.EMAIL";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    @NonNull
    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(@NonNull Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // The SDK also clears the current profile here. This only drops the token.
        AccessToken.setCurrentAccessToken(null);
    }
}
