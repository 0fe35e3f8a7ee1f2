/*
 * Drives the Detect tab and the timed check in ActivityDetect under Robolectric. setUp writes a
 * fake neighbour table and points FragmentDetect at it, names the Wi-Fi and marks it connected;
 * changeConnection then flips the state the way the phone does, through the connectivity
 * broadcast. Traffic totals are set on ShadowTrafficStats, and the main looper is advanced by
 * fixed durations to move the check along.
 */
package com.valrevo.networkmanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevo.networkmanager.ActivityCompleted;
import com.valrevo.networkmanager.ActivityDetect;
import com.valrevo.networkmanager.ActivityDisCompleted;
import com.valrevo.networkmanager.MainActivity;
import com.valrevo.networkmanager.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

/** Jobs 2 to 6: the Detect tab, the devices on the Wi-Fi and the timed check. */
@RunWith(RobolectricTestRunner.class)
public class DetectTest {
    /**
     * Gives each test a fresh directory for its neighbour table.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A table in the layout of the kernel's ARP listing: a header and three rows, of which the
        // Detect tab is expected to count two.
        File arp = folder.newFile("arp");
        try (FileWriter out = new FileWriter(arp)) {
            out.write("IP address       HW type     Flags       HW address            Mask     Device\n"
                    + "192.168.1.1      0x1         0x2         aa:bb:cc:dd:ee:01     *        wlan0\n"
                    + "192.168.1.7      0x1         0x0         00:00:00:00:00:00     *        wlan0\n"
                    + "192.168.1.9      0x1         0x2         aa:bb:cc:dd:ee:09     *        wlan0\n");
        }
        // Static, so every FragmentDetect created afterwards reads this file.
        FragmentDetect.ARP_TABLE = arp.getPath();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        // The Wi-Fi named HomeNet, shown on the Detect tab while connected.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        setConnected(true);
    }

    /**
     * Connected means an active, connected Wi-Fi network; disconnected means no active network at
     * all, which isConnected reads as false.
     */
    private void setConnected(boolean connected) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Changes the state, then sends the broadcast that MyApplication's ConnectivityReceiver
     * listens for; idling delivers it, so the listening screen is updated before this returns.
     */
    private void changeConnection(boolean connected) {
        setConnected(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource the view's current drawable was made from, which tells its pictures apart.
     */
    private static int imageRes(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detectTabFollowsTheConnectionAndCountsTheDevices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("HomeNet", text(main, R.id.txt_wifi));
        assertEquals("2", text(main, R.id.txt_number_devices));
        assertEquals(main.getString(R.string.txt_devices), text(main, R.id.txt_devices_notifi));
        assertEquals(R.drawable.ic_wifi_big, imageRes(main, R.id.imv_detect));

        // The same views switch state when the broadcast reports no connection, without the screen
        // being rebuilt.
        changeConnection(false);
        assertEquals(main.getString(R.string.no_network), text(main, R.id.txt_devices_notifi));
        assertEquals(main.getString(R.string.open), text(main, R.id.txt_detect));
        assertEquals(View.GONE, main.findViewById(R.id.ll_name_wifi).getVisibility());
        assertEquals(R.drawable.no_net_big, imageRes(main, R.id.imv_detect));
    }

    @Test
    public void unreadableNeighbourTableShowsNoDevices() {
        // A missing table is read as zero devices rather than an error.
        FragmentDetect.ARP_TABLE = new File(folder.getRoot(), "missing").getPath();
        assertEquals("0", text(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.txt_number_devices));
    }

    @Test
    public void tappingTheIconOpensTheCheckOrTheWifiSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What the icon opens depends on the connection: connected opens the check screen, and
        // disconnected opens the Wi-Fi settings class directly.
        main.findViewById(R.id.imv_detect).performClick();
        assertEquals(ActivityDetect.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        changeConnection(false);
        main.findViewById(R.id.imv_detect).performClick();
        assertEquals("com.android.settings.wifi.WifiSettings",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A device without that class opens the standard Wi-Fi settings instead of crashing.
        shadowOf(app).checkActivities(true);
        // checkActivities makes starting an unresolvable intent throw, as a phone would; only the
        // generic Wi-Fi settings action is registered, and the implicit start needs
        // CATEGORY_DEFAULT in the filter to match.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        IntentFilter wifiSettings = new IntentFilter(Settings.ACTION_WIFI_SETTINGS);
        wifiSettings.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, wifiSettings);
        main.findViewById(R.id.imv_detect).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void screensLeftBehindNoLongerFollowTheConnection() {
        // Both screens are destroyed before each change; the check screen must not react to the
        // lost connection by starting another screen.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        changeConnection(true);
        ActivityController<ActivityDetect> detect = Robolectric.buildActivity(ActivityDetect.class).setup();
        detect.pause().stop().destroy();
        changeConnection(false);
        assertNull(shadowOf(detect.get()).getNextStartedActivity());
    }

    @Test
    public void timedCheckCountsReceivedAsDownloadAndSentAsUpload() {
        // Baseline totals taken when the check starts; only the growth after that counts.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(2000);
        ActivityDetect detect = Robolectric.buildActivity(ActivityDetect.class).setup().get();
        // Growth of 500 bytes received shows as download in bytes, and 3000 bytes sent shows as
        // upload in whole KBs: 3000 / 1024 = 2.
        ShadowTrafficStats.setTotalRxBytes(1000 + 500);
        ShadowTrafficStats.setTotalTxBytes(2000 + 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("DOWNLOAD: 500 bytes", text(detect, R.id.txt_download_data));
        assertEquals("UPLOAD: 2 KBs", text(detect, R.id.txt_upload_data));

        // By 14 s in, the internet step is done and the download row is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(R.drawable.ic_done, imageRes(detect, R.id.imv_internet));
        assertEquals(View.VISIBLE, detect.findViewById(R.id.ll_download).getVisibility());

        // Received growth becomes 5 * 1024 * 1024 bytes, or 5 MBs; within 25 more seconds the
        // check ends, leaves no task scheduled and hands both totals to ActivityCompleted in its
        // intent.
        ShadowTrafficStats.setTotalRxBytes(1000 + 5 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(detect.isFinishing());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        Intent done = shadowOf(detect).getNextStartedActivity();
        assertEquals(ActivityCompleted.class.getName(), done.getComponent().getClassName());
        // Built from that same intent, so it reads the totals the check put there.
        ActivityCompleted completed = Robolectric.buildActivity(ActivityCompleted.class, done).setup().get();
        assertEquals("DOWNLOAD: 5 MBs", text(completed, R.id.txt_download_completed));
        assertEquals("UPLOAD: 2 KBs", text(completed, R.id.txt_upload_completed));
    }

    @Test
    public void backStopsBothLoops() {
        // Back two seconds into the check must finish the screen and remove every pending
        // callback, so the looper has nothing left scheduled.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        ActivityDetect detect = Robolectric.buildActivity(ActivityDetect.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detect.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detect.isFinishing());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void unsupportedTrafficStatsShowTheNotification() {
        // TrafficStats gives -1 (UNSUPPORTED) where the counters are unavailable; the check then
        // shows a dialog.
        ShadowTrafficStats.setTotalRxBytes(-1);
        Robolectric.buildActivity(ActivityDetect.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lostConnectionDuringTheCheckOpensDisCompleted() {
        // Losing the connection during the check opens ActivityDisCompleted, and back on that
        // screen simply finishes it.
        ActivityDetect detect = Robolectric.buildActivity(ActivityDetect.class).setup().get();
        changeConnection(false);
        Intent lost = shadowOf(detect).getNextStartedActivity();
        assertEquals(ActivityDisCompleted.class.getName(), lost.getComponent().getClassName());
        ActivityDisCompleted dis = Robolectric.buildActivity(ActivityDisCompleted.class, lost).setup().get();
        dis.onBackPressed();
        assertTrue(dis.isFinishing());
    }
}
