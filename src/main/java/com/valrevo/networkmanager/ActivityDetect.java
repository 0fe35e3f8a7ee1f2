/*
 * Runs a timed three-stage check (security, download, upload) driven by a Handler tick loop. It
 * counts this device's received and sent bytes while the check runs. A second runnable on
 * mTrafficHandler samples TrafficStats every 100 ms into dow and upl, and the tick loop hands
 * those strings to ActivityCompleted when the last stage ends. Both runnables share the checkdata
 * stage field. Back, destroy and connectivity loss set checkdata to 5 so that the next tick
 * cancels both loops. Connectivity is checked once in onStart and again through the listener,
 * which is registered only between onResume and onPause.
 */
package com.valrevo.networkmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.valrevo.networkmanager.broadcast.ConnectivityReceiver;
import com.valrevo.networkmanager.util.MyApplication;

import pl.droidsonroids.gif.GifImageView;

public class ActivityDetect extends Activity implements View.OnClickListener,
        ConnectivityReceiver.ConnectivityReceiverListener {
    private ImageButton ibtnBack;

    /**
     * Shows the tick count of the current stage, from 1 to 100.
     */
    private ArcProgress mProgress;
    Handler mHandler;
    /**
     * Tick counter within the current stage. It is reset to 0 at each stage change.
     */
    private int number;
    // Stage: 0 security, 1 download, 2 upload, 3 finished, 5 stopped
    private int checkdata;

    private DonutProgress spbsecuritysafe, spbdownload, spbupload;

    private LinearLayout llSecurity, lldownload, llupload;
    private ImageView imvssl, imvdns, imvinternet;
    private TextView txtdownloaddata, txtuploaddata;
    /**
     * Formatted byte totals written by mRunnable and read when the check completes.
     */
    private String upl, dow;
    private GifImageView givdownload, givupload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect);
        initView();

    }

    private void initView() {
        ibtnBack = (ImageButton) findViewById(R.id.ibtn_back);
        mProgress = (ArcProgress) findViewById(R.id.arc_progress);
        spbsecuritysafe = (DonutProgress) findViewById(R.id.spb_security_safe);
        spbdownload = (DonutProgress) findViewById(R.id.spb_download);
        spbupload = (DonutProgress) findViewById(R.id.spb_upload);
        llSecurity = (LinearLayout) findViewById(R.id.ll_security);
        imvssl = (ImageView) findViewById(R.id.imv_ssl);
        imvdns = (ImageView) findViewById(R.id.imv_dns);
        imvinternet = (ImageView) findViewById(R.id.imv_internet);
        lldownload = (LinearLayout) findViewById(R.id.ll_download);
        llupload = (LinearLayout) findViewById(R.id.ll_upload);

        txtdownloaddata = (TextView) findViewById(R.id.txt_download_data);
        txtuploaddata = (TextView) findViewById(R.id.txt_upload_data);


        givdownload = (GifImageView) findViewById(R.id.giv_download);
        givupload = (GifImageView) findViewById(R.id.giv_upload);


        ibtnBack.setOnClickListener(this);
        number = 0;
        checkdata = 0;
        mHandler = new Handler();
        // The first tick fires after 1 s, then every 100 ms, so each stage of 100 ticks lasts
        // about 10 s.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                number = number + 1;
                if (number <= 100) {
                    // The next tick is queued before the stage work runs, so every stage below
                    // keeps the loop alive unless it removes this post.
                    mHandler.postDelayed(this, 100);
                    mProgress.setProgress(number);
                    if (checkdata == 0) {
                        lldownload.setVisibility(View.GONE);
                        llupload.setVisibility(View.GONE);
                        llSecurity.setVisibility(View.VISIBLE);
                        spbsecuritysafe.setProgress(number);
                        // In the security stage the three icons flip to done at ticks 30, 60 and
                        // 90, which is about 3, 6 and 9 s into the stage.
                        if (number == 30) {
                            imvssl.setImageResource(R.drawable.ic_done);
                        } else if (number == 60) {
                            imvdns.setImageResource(R.drawable.ic_done);
                        } else if (number == 90) {
                            imvinternet.setImageResource(R.drawable.ic_done);
                        }
                    } else if (checkdata == 1) {
                        spbdownload.setProgress(number);
                    } else if (checkdata == 2) {
                        spbupload.setProgress(number);
                        givupload.setVisibility(View.VISIBLE);
                    } else if (checkdata == 5) {
                        // This removes the tick that was queued just above, which ends the loop.
                        // It also stops the traffic sampler.
                        mHandler.removeCallbacks(this);
                        mTrafficHandler.removeCallbacks(mRunnable);
                    }
                } else {
                    // Reached at tick 101, when the stage advances. Stages 1 and 2 re-arm the
                    // loop, and stage 3 finishes. A stage value other than 1 to 3 matches no
                    // branch and queues nothing, so the loop stops there too.
                    checkdata = checkdata + 1;
                    if (checkdata == 1) {
                        number = 0;
                        mProgress.setBottomText(getString(R.string.dl));
                        lldownload.setVisibility(View.VISIBLE);
                        llSecurity.setVisibility(View.GONE);
                        llupload.setVisibility(View.GONE);
                        mHandler.postDelayed(this, 100);
                        givdownload.setVisibility(View.VISIBLE);

                    } else if (checkdata == 2) {
                        number = 0;
                        lldownload.setVisibility(View.GONE);
                        llSecurity.setVisibility(View.GONE);
                        llupload.setVisibility(View.VISIBLE);
                        mProgress.setBottomText(getString(R.string.ul));
                        mHandler.postDelayed(this, 100);
                    } else if (checkdata == 3) {
                        mHandler.removeCallbacks(this);
                        mTrafficHandler.removeCallbacks(mRunnable);
                        Intent mIntent = new Intent(ActivityDetect.this,
                                ActivityCompleted.class);
                        // dow and upl hold the sampler's last 100 ms reading. If sampling never
                        // started, they are still unset.
                        mIntent.putExtra("DOWNLOAD_DATA", dow);
                        mIntent.putExtra("UPLOAD_DATA", upl);
                        ActivityDetect.this.startActivity(mIntent);
                        ActivityDetect.this.finish();
                    }
                }

            }

        }, 1000);

        // The baselines are taken here so that later readings count only the traffic since this
        // screen opened. The counters are device-wide, not limited to this app.
        mStartRX = TrafficStats.getTotalRxBytes();
        mStartTX = TrafficStats.getTotalTxBytes();
        // On an unsupported device the sampler is never posted, and the screen shows only a
        // notice.
        if (mStartRX == TrafficStats.UNSUPPORTED || mStartTX == TrafficStats.UNSUPPORTED) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("NOTIFICATION!");
            alert.setMessage("Your device does not support traffic stat monitoring.");
            alert.show();
        } else {
            // This works inside onCreate because field initializers run before it, so mTrafficHandler
            // already exists.
            mTrafficHandler.postDelayed(mRunnable, 1000);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks the current network state once each time the screen becomes visible.
        checkConnection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Change callbacks are received only while the screen is resumed. Changes that happen
        // while it is paused are not delivered here.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance().setConnectivityListener(null);
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        checknetwork(isConnected);
    }

    private void checknetwork(boolean isConnected) {
        // Only the disconnected case acts. Reconnecting does not restart a check that has been
        // stopped.
        if (!isConnected) {
            startActivity(new Intent(ActivityDetect.this,
                    ActivityDisCompleted.class));
            // Stage 5 makes the next tick cancel both handler loops.
            checkdata = 5;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The stop flag is set after finish() as well, because the queued ticks keep running until
        // they see stage 5.
        checkdata = 5;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop flag is set here too, so that ticks still queued after destruction stop both
        // loops.
        checkdata = 5;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                ActivityDetect.this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * Field initializers run before onCreate, so this handler exists when initView posts
     * mRunnable.
     */
    private Handler mTrafficHandler = new Handler();
    private long mStartRX = 0;
    private long mStartTX = 0;
    /**
     * Converts each delta to the largest unit it reaches by integer division by 1024. For example,
     * 5,000,000 bytes becomes 4882 KBs and then 4 MBs, with the fraction dropped.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // The delta is measured from the baseline taken in initView.
            long rxBytes = TrafficStats.getTotalRxBytes() - mStartRX;
            dow = Long.toString(rxBytes) + " bytes";
            if (rxBytes >= 1024) {
                rxBytes = rxBytes / 1024;
                dow = Long.toString(rxBytes) + " KBs";
                if (rxBytes >= 1024) {
                    rxBytes = rxBytes / 1024;
                    dow = Long.toString(rxBytes) + " MBs";
                    if (rxBytes >= 1024) {
                        rxBytes = rxBytes / 1024;
                        dow = Long.toString(rxBytes)
                                + " GBs";
                    }
                }

            }


            // Upload uses the same unit ladder as download.
            long txBytes = TrafficStats.getTotalTxBytes() - mStartTX;
            upl = Long.toString(txBytes) + " bytes";
            if (txBytes >= 1024) {
                txBytes = txBytes / 1024;
                upl = Long.toString(txBytes) + " KBs";
                if (txBytes >= 1024) {
                    txBytes = txBytes / 1024;
                    upl = Long.toString(txBytes) + " MBs";
                    if (txBytes >= 1024) {
                        txBytes = txBytes / 1024;
                        upl = Long.toString(txBytes) + " GBs";

                    }
                }
            }
            txtuploaddata.setText("UPLOAD: " + upl);
            txtdownloaddata.setText("DOWNLOAD: " + dow);
            // Repeats every 100 ms; it is removed when the check finishes or in stage 5 of the tick
            // loop.
            mTrafficHandler.postDelayed(mRunnable, 100);
        }
    };

    /**
     * Connectivity listener callback. It applies the same stop rule as checkConnection.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checknetwork(isConnected);
    }


}
