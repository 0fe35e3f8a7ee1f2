/*
 * Starts ServiceLock when the screen turns on and stops it when the screen turns off; any other
 * action is ignored.
 */
package com.valrevo.networkmanager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrevo.networkmanager.methor.SharedPreMng;
import com.valrevo.networkmanager.service.ServiceLock;

public class ScreenReceiver extends BroadcastReceiver {
    private SharedPreMng sharedPreMng;
    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreMng = new SharedPreMng(context);

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Intent serviceIntent = new Intent(context, ServiceLock.class);
            context.startService(serviceIntent);
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent serviceIntent = new Intent(context, ServiceLock.class);
            context.stopService(serviceIntent);
        }
    }


}
