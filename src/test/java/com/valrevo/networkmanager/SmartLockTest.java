/*
 * Checks the smart lock chain from the toggle to the overlay: the toggle saves a flag and starts
 * or stops ServiceScreen, ServiceScreen's receiver starts and stops ServiceLock as the screen
 * turns on and off, ServiceLock shows memory, battery and storage readings, and boot starts both
 * services when the flag is set. Started and stopped services are read from the shadow
 * application's queues, one per call.
 */
package com.valrevo.networkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrevo.networkmanager.methor.SharedPreMng;
import com.valrevo.networkmanager.service.ServiceLock;
import com.valrevo.networkmanager.service.ServiceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 8 to 11: the smart lock toggle, its two services and the start at boot. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockTest {
    /**
     * JUnit makes a new instance per test, so these point at that test's fresh application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * The resource the toggle button's current drawable was made from, which tells its two states
     * apart.
     */
    private static int icon(ActivitySmartLock lock) {
        return shadowOf(((ImageButton) lock.findViewById(R.id.ibtn_service)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sent broadcasts are delivered on the main looper, so idling is what makes receivers run
     * before the next assertion.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toggleSavesTheFlagAndStartsOrStopsServiceScreen() {
        ActivitySmartLock lock = Robolectric.buildActivity(ActivitySmartLock.class).setup().get();
        assertEquals(R.drawable.ic_radio_button_unchecked, icon(lock));
        lock.findViewById(R.id.ibtn_service).performClick();
        assertTrue(new SharedPreMng(app).getOnorOffService());
        assertEquals(R.drawable.ic_radio_button_checked, icon(lock));
        // getNextStartedService takes the oldest queued start, so each check consumes one entry.
        assertEquals(ServiceScreen.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // A newly built screen reads the saved flag, so it also opens checked.
        assertEquals(R.drawable.ic_radio_button_checked,
                icon(Robolectric.buildActivity(ActivitySmartLock.class).setup().get()));

        lock.findViewById(R.id.ibtn_service).performClick();
        assertTrue(!new SharedPreMng(app).getOnorOffService());
        assertEquals(R.drawable.ic_radio_button_unchecked, icon(lock));
        assertEquals(ServiceScreen.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        lock.findViewById(R.id.ibtn_back_smart).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void screenOnStartsServiceLockWhileServiceScreenRuns() {
        // Creating ServiceScreen registers its ScreenReceiver; screen on starts ServiceLock,
        // screen off stops it, and after destroy the receiver is gone, so screen on starts
        // nothing.
        ServiceController<ServiceScreen> screen = Robolectric.buildService(ServiceScreen.class).create();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(ServiceLock.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(ServiceLock.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

        screen.destroy();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void serviceLockShowsTheReadingsOverOtherAppsUntilSwiped() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Memory in use is (4000 - 1000) / 4000 = 75 %.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Battery level is 100 * 21 / 50 = 42.0, shown with its decimal.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // 200 blocks with 80 available gives (200 - 80) / 200 = 60 % of storage in use.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 80, 80);

        ServiceController<ServiceLock> controller = Robolectric.buildService(ServiceLock.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The pager is the one view the service added, opened on page 1.
        ViewPager pager = (ViewPager) windows.getViews().get(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("75 %", ((TextView) pager.findViewById(R.id.txt_memory)).getText().toString());
        assertEquals("42.0 %", ((TextView) pager.findViewById(R.id.txt_battery)).getText().toString());
        assertEquals("60 %", ((TextView) pager.findViewById(R.id.txt_storage)).getText().toString());

        // Selecting page 0 calls stopSelf, but the window is removed only when the service is
        // destroyed.
        pager.setCurrentItem(0);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void bootStartsBothServicesOnlyWhenTheFlagIsOn() {
        // With the flag unset, boot starts nothing; once it is set, boot starts ServiceLock and
        // then ServiceScreen.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowApp.getNextStartedService());

        new SharedPreMng(app).setOnorOffService(true);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(ServiceLock.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceScreen.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
