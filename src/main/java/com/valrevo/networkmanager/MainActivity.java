/*
 * Entry screen hosting a tabbed ViewPager fed by AdapterFagme. A More button opens
 * ActivitySmartLock. A persisted counter read through SharedPreMng is decremented once per
 * creation while it stays positive, and onStart returns to the first page for as long as it is
 * above zero. Back goes to the first page first, then either shows the rating dialog or exits.
 */
package com.valrevo.networkmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.astuetz.PagerSlidingTabStrip;
import com.lib.rose.hope.comon.ConnectionNet;
import com.valrevo.networkmanager.adapter.AdapterFagme;
import com.valrevo.networkmanager.methor.SharedPreMng;

import company.librate.DialogFiveStars;

public class MainActivity extends FragmentActivity{

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mPager;
    private ImageButton ibtnMore;
    private SharedPreMng preMng;
    private DialogFiveStars fiveStarsDialog;
    int data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionNet.runSer(this);
        setContentView(R.layout.activity_main);
        initView();
        fiveStarsDialog = new DialogFiveStars(this, "feedback@mail.example");
        // Must run after initView, which is where preMng is created. For example, a stored 3
        // becomes 2, and a stored 0 stays 0.
        data = preMng.getDATASize();
        if (data > 0) {
            data--;
            preMng.putDATASize(data);
        }
    }


    private void initView() {
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mPager = (ViewPager) findViewById(R.id.pager);
        ibtnMore = (ImageButton) findViewById(R.id.intm_more);
        ibtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,
                        ActivitySmartLock.class));
            }
        });
        AdapterFagme mFagme = new AdapterFagme(this.getSupportFragmentManager());
        mPager.setAdapter(mFagme);
        mTabStrip.setViewPager(mPager);
        preMng = new SharedPreMng(this);
    }

    @Override
    public void onBackPressed() {
        // Back on any page other than the first only returns to page 0.
        if (mPager.getCurrentItem() != 0) {
            mPager.setCurrentItem(0);
        } else {
            // The app finishes only once the dialog reports that a rating was given. Until then,
            // back on page 0 shows the dialog again.
            if(!fiveStarsDialog.isRate()){
                fiveStarsDialog.show();
            }
            else {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        data = preMng.getDATASize();
        if (data > 0) {
            // While the counter is still above zero, every return to this screen resets the pager
            // to its first tab.
            mPager.setCurrentItem(0);
        }
    }
}
