/*
 * Checks whether the device currently has a connected network. Screens such as All_Charts call
 * this before starting a request.
 */
package com.jalvizo.etx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * A public static string that is not final.
     */
    public static String ke3 = "q7";
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is missing, the method treats the device as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True only if a network is active and reports itself connected; having no active network
        // gives false.
        return info != null && info.isConnected();
    }
}
