package com.valrevo.networkmanager.util;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valrevo.networkmanager.broadcast.ConnectivityReceiver;

/**
 * The app's Application. A receiver named in the manifest no longer gets connectivity changes, so
 * the ConnectivityReceiver is registered here for as long as the app runs.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerReceiver(new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
