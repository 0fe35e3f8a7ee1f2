/*
 * Wraps one private preferences file holding two values: an int size, read as 0 until stored, and
 * an on/off flag, read as false until stored. Each setter writes through apply, so readers in this
 * process see the value at once while the disk write happens later.
 */
package com.valrevo.networkmanager.methor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the stored boost size and the smart lock flag.
 */
public class SharedPreMng {
    private static final String PREF_NAME = "network_manager";
    private static final String DATA_SIZE = "data_size";
    private static final String ON_OR_OFF_SERVICE = "on_or_off_service";
    private SharedPreferences mPreferences;

    public SharedPreMng(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getDATASize() {
        return mPreferences.getInt(DATA_SIZE, 0);
    }

    public void putDATASize(int size) {
        mPreferences.edit().putInt(DATA_SIZE, size).apply();
    }

    public boolean getOnorOffService() {
        return mPreferences.getBoolean(ON_OR_OFF_SERVICE, false);
    }

    public void setOnorOffService(boolean on) {
        mPreferences.edit().putBoolean(ON_OR_OFF_SERVICE, on).apply();
    }
}
