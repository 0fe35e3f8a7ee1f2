/*
 * Final screen of the network check. It takes the download and upload totals that ActivityDetect
 * passed as string extras and shows each one under its label.
 */
package com.valrevo.networkmanager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ActivityCompleted extends Activity {

    private TextView txtdownload, txtupload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        initView();
    }

    private void initView() {
        txtdownload = (TextView) findViewById(R.id.txt_download_completed);
        txtupload = (TextView) findViewById(R.id.txt_upload_completed);


        // The extras hold sizes that are already formatted, such as "4 MBs". getStringExtra
        // returns null when the key is absent.
        String download = getIntent().getStringExtra("DOWNLOAD_DATA");
        String upload = getIntent().getStringExtra("UPLOAD_DATA");

        txtdownload.setText("DOWNLOAD: " + download);
        txtupload.setText("UPLOAD: " + upload);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
