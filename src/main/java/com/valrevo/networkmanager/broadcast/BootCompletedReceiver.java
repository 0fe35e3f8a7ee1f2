/*
 * After boot, starts ServiceLock and ServiceScreen when the saved preference says the service is
 * on, and does nothing otherwise.
 */
package com.valrevo.networkmanager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrevo.networkmanager.methor.SharedPreMng;
import com.valrevo.networkmanager.service.ServiceLock;
import com.valrevo.networkmanager.service.ServiceScreen;

public class BootCompletedReceiver extends BroadcastReceiver {
    SharedPreMng preMng;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference is read on each broadcast through a new SharedPreMng built from the
        // receiving context.
        preMng = new SharedPreMng(context);
        if (preMng.getOnorOffService()) {
            Intent serviceIntent = new Intent(context, ServiceLock.class);
            context.startService(serviceIntent);
            Intent serviceIntent1 = new Intent(context, ServiceScreen.class);
            context.startService(serviceIntent1);
        }
    }
}
