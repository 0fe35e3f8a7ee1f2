/*
 * Supplies two pages to a ViewPager. Page 0 is the service layout, inflated as is. Any other
 * position gets the lock layout, which shows memory use, battery level and storage as percent text
 * with matching donut rings, plus a shimmer over a text view. The memory, battery and storage
 * figures are read each time that page is created. Each page view is added to the container when
 * it is created and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.valrevo.networkmanager.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgressHead;
import com.valrevo.networkmanager.R;
import com.valrevo.networkmanager.methor.GetTempCpuRam;
import com.valrevo.networkmanager.util.ApplicationMethor;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class AdapterLock extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    GetTempCpuRam mTempCpuRam;
    ActivityManager.MemoryInfo mi;

    public AdapterLock(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mTempCpuRam = new GetTempCpuRam(mContext);
        mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
    }

    @Override
    public int getCount() {
        // The page count is fixed, and instantiateItem treats position 0 as the service page and
        // any other position as the lock page.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        if (position == 0) {
            v = mInflater.inflate(R.layout.fragment_service, null);
        } else {
            v = mInflater.inflate(R.layout.fragment_lock, null);
            TextView txtMemory = (TextView) v.findViewById(R.id.txt_memory);
            TextView txtBattery = (TextView) v.findViewById(R.id.txt_battery);
            TextView txtStorage = (TextView) v.findViewById(R.id.txt_storage);
            DonutProgressHead spbmemory = (DonutProgressHead) v.findViewById(R.id.spb_memory);
            DonutProgressHead spbbattery = (DonutProgressHead) v.findViewById(R.id.spb_battery);
            DonutProgressHead spbstorage = (DonutProgressHead) v.findViewById(R.id.spb_storage);
            ShimmerTextView shimmerid = (ShimmerTextView) v.findViewById(R.id.shimmer_tv);

            // read() runs before the two getMemUsed calls, which feed both the ring and the text.
            mTempCpuRam.read();
            spbmemory.setProgress(mTempCpuRam.getMemUsed());
            txtMemory.setText(mTempCpuRam.getMemUsed() + " %");

            txtBattery.setText(ApplicationMethor.getBatteryLevel(mContext) + " %");
            // The text shows the battery value as returned, while the ring gets it cast to int.
            spbbattery.setProgress((int) ApplicationMethor.getBatteryLevel(mContext));

            // datastorage() is called once for the label and once for the ring, and both results
            // are truncated to int.
            txtStorage.setText((int) ApplicationMethor.datastorage() + " %");
            spbstorage.setProgress((int) ApplicationMethor.datastorage());


            // With a repeat count of 0 the shimmer makes a single 500 ms pass.
            new Shimmer().setRepeatCount(0).setDuration(500).start(shimmerid);
        }

        // The page is attached here and removed in destroyItem; isViewFromObject works because the
        // key returned is this same view.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
