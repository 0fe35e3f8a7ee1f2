/*
 * Settings screen that switches ServiceScreen on or off. The choice is persisted in SharedPreMng,
 * and the service is started or stopped to match it. The toggle image is always set from the
 * stored flag, in onStart and after each tap, so the UI follows the preference rather than whether
 * the service is actually running.
 */
package com.valrevo.networkmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.valrevo.networkmanager.methor.SharedPreMng;
import com.valrevo.networkmanager.service.ServiceScreen;

public class ActivitySmartLock extends Activity {

    private ImageButton ibtnbacksmart;
    private ImageButton ibtnservice;
    private SharedPreMng preMng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock);
        initView();
    }

    private void initView() {
        ibtnservice = (ImageButton) findViewById(R.id.ibtn_service);
        ibtnbacksmart = (ImageButton) findViewById(R.id.ibtn_back_smart);
        // Created before the listeners are attached. Both the click handler and onStart read it.
        preMng = new SharedPreMng(this);
        ibtnbacksmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibtnservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag decides the direction of the toggle. It is flipped before the
                // service call, so the preference changes even if starting or stopping the service
                // has no effect.
                if (preMng.getOnorOffService()) {
                    preMng.setOnorOffService(false);
                    ibtnservice
                            .setImageResource(R.drawable.ic_radio_button_unchecked);
                    stopService(new Intent(ActivitySmartLock.this,
                            ServiceScreen.class));
                } else {
                    preMng.setOnorOffService(true);
                    ibtnservice
                            .setImageResource(R.drawable.ic_radio_button_checked);
                    startService(new Intent(ActivitySmartLock.this,
                            ServiceScreen.class));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resyncs the icon each time the screen becomes visible, because the stored flag can
        // change while the screen is hidden.
        if (preMng.getOnorOffService()) {
            ibtnservice
                    .setImageResource(R.drawable.ic_radio_button_checked);
        } else {
            ibtnservice
                    .setImageResource(R.drawable.ic_radio_button_unchecked);
        }
    }
}
