package com.valrolia.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells whether the device has a connected network, and tells the user when it has none.
 */
public class NetworkManager {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network rather than a crash.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected only means a link is up; the server may still be unreachable.
        return info != null && info.isConnected();
    }

    public static void noNetworkConnection(Context context) {
        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
    }
}
