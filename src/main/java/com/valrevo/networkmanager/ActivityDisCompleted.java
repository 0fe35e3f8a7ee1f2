/*
 * Shown by ActivityDetect when connectivity is lost. It displays a fixed layout and closes on
 * back.
 */
package com.valrevo.networkmanager;

import android.app.Activity;
import android.os.Bundle;

public class ActivityDisCompleted extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_completed);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
