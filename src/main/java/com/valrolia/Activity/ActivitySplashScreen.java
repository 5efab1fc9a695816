/*
 * Shows a full-screen splash, prepares notifications, then routes to the next screen. onCreate
 * reads the login flag from the USER_DETAILS preferences, creates a notification channel on
 * Android O and later, subscribes to the "general" messaging topic, and posts ShowActivity one
 * second later. ShowActivity opens either sign-in or MainActivity and finishes the splash.
 * checkPermissions, requiredPermissionsStillNeeded and onRequestPermissionsResult form a loop: it
 * requests the permissions the manifest lists that are still ungranted, rechecks after each
 * result, and calls ShowActivity once none remain.
 */
package com.valrolia.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valrolia.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ActivitySplashScreen extends Activity {

    String isLogin = "", vendor_id = "";
    private static final int PERMISSIONS_REQUEST = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flag are set before setContentView, as window features
        // must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
        SharedPreferences prefs = getSharedPreferences("USER_DETAILS",
                MODE_PRIVATE);
        isLogin = prefs.getString("IsLoginDone", "");
        vendor_id = prefs.getString("vendor_id", "");
        // Notification channels exist from API 26. Creating one with an existing id does not
        // duplicate it, so this can run on every launch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MyNotification", "MyNotification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });

        // The no-argument Handler binds to this thread's looper, the main thread here, so
        // ShowActivity runs on the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowActivity();

            }
        }, 1000);
    }

    private void ShowActivity() {
        // Any non-empty IsLoginDone value counts as logged in. An empty or missing value sends the
        // user to sign-in.
        if (isLogin.equalsIgnoreCase("")) {
            Intent intent = new Intent(ActivitySplashScreen.this, ActivitySignIn.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(ActivitySplashScreen.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the permissions declared in the app manifest. It returns an empty array when the
     * package lookup fails or nothing is declared, so callers can always iterate the result.
     */
    public String[] getRequiredPermissions() {
        PackageInfo info;
        String[] ps = null;
        try {
            info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_PERMISSIONS);
            ps = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (ps != null) {
            return ps.clone();
        } else {
            return new String[0];
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The case block ends before break, so it does not fall through, and other request
            // codes are ignored.
            case PERMISSIONS_REQUEST: {
                checkPermissions();
            }
            break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // With nothing left to grant, the flow proceeds to ShowActivity. Otherwise the missing
        // permissions are requested, and the result callback comes back here.
        String[] p = requiredPermissionsStillNeeded();
        if (p.length == 0) {
            ShowActivity();
        } else {
            requestPermissions(p, PERMISSIONS_REQUEST);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private String[] requiredPermissionsStillNeeded() {
        // The set drops any duplicate names before the grant check.
        Set<String> permissions = new HashSet<String>();
        for (String p : getRequiredPermissions()) {
            permissions.add(p);
        }
        // Granted entries are removed through the iterator. Removing them from the set directly
        // while iterating would throw ConcurrentModificationException.
        for (Iterator<String> i = permissions.iterator(); i.hasNext(); ) {
            String permission = i.next();
            if (checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED) {
                i.remove();
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }
}
