/*
 * Starts MainActivity under Robolectric and checks its tabs, the Boost list, the stored boost size
 * and what back does. App traffic is faked per uid by installing packages and filling
 * ShadowUidTrafficStats, which listappdata then reads; start runs the list's AsyncTask inline and
 * drains the main looper so each test sees a settled screen.
 */
package com.valrevo.networkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrevo.networkmanager.methor.SharedPreMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Jobs 1, 7 and 12: the main screen, the Boost tab, back and the rating. */
@RunWith(RobolectricTestRunner.class)
public class MainBoostTest {

    /** The phone's per-uid counters, which Robolectric answers with UNSUPPORTED for every uid. */
    @Implements(TrafficStats.class)
    public static class ShadowUidTrafficStats extends ShadowTrafficStats {
        /**
         * Per-uid byte counts filled by install; a uid missing from a map reads as UNSUPPORTED, as
         * Robolectric itself answers.
         */
        static final Map<Integer, Long> RX = new HashMap<>();
        static final Map<Integer, Long> TX = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return RX.getOrDefault(uid, (long) TrafficStats.UNSUPPORTED);
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return TX.getOrDefault(uid, (long) TrafficStats.UNSUPPORTED);
        }
    }

    /**
     * Registers a fake installed package whose label is the given text and whose traffic counters
     * read rx and tx; its package name is "app." plus the label.
     */
    private static void install(String label, int uid, long rx, long tx) {
        PackageInfo info = new PackageInfo();
        info.packageName = "app." + label;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // getApplicationLabel returns this text, which the Boost row shows as the app name.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ShadowUidTrafficStats.RX.put(uid, rx);
        ShadowUidTrafficStats.TX.put(uid, tx);
    }

    /**
     * Builds MainActivity through create, start and resume and runs any main-looper work already
     * posted, so the Boost list is filled when this returns.
     */
    private static MainActivity start() {
        // The app list loads in an AsyncTask; running it in place keeps the test from racing it.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenHasTheTwoTabsAndMoreOpensTheSmartLock() {
        MainActivity main = start();
        // The first child of R.id.tabs holds one view per tab, read here as TextViews.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Detect", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Boost", ((TextView) tabs.getChildAt(1)).getText().toString());
        main.findViewById(R.id.intm_more).performClick();
        assertEquals(ActivitySmartLock.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowUidTrafficStats.class)
    public void boostListsAppsByDataAndCompletes() {
        // Expected kB per app, as listappdata adds rx and tx and divides by 1024: Small 3072 bytes
        // gives 3, Big 51200 gives 50, Unsupported counts its -1 as 0 and gives 5, and Idle has 0
        // bytes so is left out; sorted by size this is Big, Unsupported, Small.
        install("Small", 20001, 2048, 1024);
        install("Big", 20002, 40 * 1024, 10 * 1024);
        install("Unsupported", 20003, TrafficStats.UNSUPPORTED, 5 * 1024);
        install("Idle", 20004, 0, 0);
        MainActivity main = start();
        ListView list = main.findViewById(R.id.lv_data_usming);
        assertEquals(3, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Big", text(first, R.id.txt_name_app));
        assertEquals("Consuming 50 kB", text(first, R.id.txt_data_consuming));
        assertEquals("Unsupported", text(list.getAdapter().getView(1, null, list), R.id.txt_name_app));
        assertEquals("Consuming 3 kB", text(list.getAdapter().getView(2, null, list), R.id.txt_data_consuming));

        // Rows start checked, so the first tap shows the empty box and the second brings the tick
        // back.
        first.findViewById(R.id.ll_item_list).performClick();
        ImageButton check = first.findViewById(R.id.ibtn_check_box);
        assertEquals(R.drawable.ic_check_box_outline, shadowOf(check.getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.ll_item_list).performClick();
        assertEquals(R.drawable.ic_check_box, shadowOf(check.getDrawable()).getCreatedFromResId());

        // A second of simulated time is enough for the boost to finish: the counter reads 0, the
        // completed view replaces the boost view, and the stored size is only bounded to 0 to 9.
        main.findViewById(R.id.btn_boost).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", ((TextView) main.findViewById(R.id.txt_detect_number)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_comple).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_networkboost).getVisibility());
        int stored = new SharedPreMng(main).getDATASize();
        assertTrue(stored >= 0 && stored < 10);
    }

    @Test
    public void storedSizeShowsCompletedAndDropsByOnePerCreation() {
        // A stored size above 0 opens the screen in its completed state, and each creation lowers
        // it by one without going below 0: 2, then 1, then 0 and 0.
        new SharedPreMng(RuntimeEnvironment.getApplication()).putDATASize(2);
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_comple).getVisibility());
        assertEquals(1, new SharedPreMng(main).getDATASize());
        start();
        start();
        assertEquals(0, new SharedPreMng(main).getDATASize());
    }

    @Test
    public void backGoesToTheFirstPageThenRatesThenExits() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.pager);
        // Back first returns from page 1 to page 0, then opens the rating dialog instead of
        // finishing, and only the third back finishes.
        pager.setCurrentItem(1);
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!main.isFinishing());
        // The rating bar is the dialog view's first child; five stars with the positive button
        // opens this app's store page.
        RatingBar stars = (RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        stars.setRating(5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.valrevo.networkmanager", store.getDataString());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
