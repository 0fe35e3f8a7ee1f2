package com.valrevo.networkmanager.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import com.valrevo.networkmanager.adapter.ItemBoost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Readings of the phone that the screens show: the Wi-Fi name, the apps by data use, the battery
 * level and the storage in use.
 */
public class ApplicationMethor {

    /**
     * The connected Wi-Fi's SSID as WifiManager gives it, in quotes; null without a Wi-Fi
     * connection or a name.
     */
    public static String getWifiName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        return WifiManager.UNKNOWN_SSID.equals(ssid) ? null : ssid;
    }

    /**
     * The installed apps that have used the network, with the bytes received and sent under their
     * uid in kB, most data first. UNSUPPORTED (-1) counts as no data.
     */
    public static ArrayList<ItemBoost> listappdata(Context context) {
        PackageManager pm = context.getPackageManager();
        ArrayList<ItemBoost> arrBoost = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            long bytes = Math.max(TrafficStats.getUidRxBytes(app.uid), 0)
                    + Math.max(TrafficStats.getUidTxBytes(app.uid), 0);
            if (bytes > 0) {
                arrBoost.add(new ItemBoost(pm.getApplicationLabel(app).toString(),
                        pm.getApplicationIcon(app), app.packageName, (int) (bytes / 1024), true));
            }
        }
        Collections.sort(arrBoost, new Comparator<ItemBoost>() {
            @Override
            public int compare(ItemBoost a, ItemBoost b) {
                return b.getDatakb() - a.getDatakb();
            }
        });
        return arrBoost;
    }

    /**
     * The battery level in percent, from the sticky ACTION_BATTERY_CHANGED broadcast.
     */
    public static float getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return 100f * level / scale;
    }

    /**
     * The percentage of the data partition in use.
     */
    public static float datastorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getBlockCountLong();
        return 100f * (total - stat.getAvailableBlocksLong()) / total;
    }
}
