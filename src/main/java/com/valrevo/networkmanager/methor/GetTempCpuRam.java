package com.valrevo.networkmanager.methor;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Reads the memory in use. read() takes a reading; getMemUsed() returns it as a whole percentage.
 */
public class GetTempCpuRam {
    private ActivityManager mActivityManager;
    private int memUsed;

    public GetTempCpuRam(Context context) {
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void read() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        memUsed = Math.round(100f * (mi.totalMem - mi.availMem) / mi.totalMem);
    }

    public int getMemUsed() {
        return memUsed;
    }
}
