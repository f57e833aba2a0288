/*
 * Reports whether the active network is Wi-Fi or mobile and is connected or connecting, using the
 * system ConnectivityManager.
 */
package com.dorvefen.portraitcamera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtility {

   Context context;
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public NetworkUtility(Context context) {
        this.context = context;
    }

    public boolean isNetwork() {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Reset on each call because the field outlives it. If an exception is thrown before
            // this point, the catch returns the previous call's value, which is false on the first
            // call.
            connected = false;
            if (networkInfo != null) {

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {
                connected = false;
            }
            return connected;
        } catch (Exception e) {
            return connected;

        }

    }

}
