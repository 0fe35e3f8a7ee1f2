/*
 * Runs a full-screen overlay window holding a ViewPager for as long as the service lives. onCreate
 * builds the pager on AdapterLock, opens it on page 1 and adds it to the WindowManager; selecting
 * page 0 makes the service stop itself, and onDestroy removes that same view.
 */
package com.valrevo.networkmanager.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.valrevo.networkmanager.adapter.AdapterLock;

/**
 * Shows the lock pager over other apps while it runs, opened on the readings page (1). Swiping to
 * the service page (0) stops it, and stopping removes the window.
 */
public class ServiceLock extends Service {
    private WindowManager mWindowManager;
    private ViewPager mPager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null refuses any bind.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mPager = new ViewPager(this);
        mPager.setAdapter(new AdapterLock(this));
        // Set before the listener is added, so opening on page 1 never triggers the stop.
        mPager.setCurrentItem(1);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    stopSelf();
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission; without it addView
        // throws.
        mWindowManager.addView(mPager, params);
    }

    @Override
    public void onDestroy() {
        mWindowManager.removeView(mPager);
        super.onDestroy();
    }
}
