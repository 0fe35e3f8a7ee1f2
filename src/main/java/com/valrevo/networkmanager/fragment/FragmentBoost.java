/*
 * Lists apps with their data use and runs a count-down "boost". When the view is created, the app
 * list is loaded on a background AsyncTask if the saved DATASize is 0. onStart uses the same value
 * to show either the boost panel or the completed panel. The boost button turns on the adapter's
 * exit animation and counts numberData down by one every 100 ms. At zero it stores a random 0–9 as
 * DATASize and switches to the completed panel. arrboost is shared with the adapter, so the task
 * fills that same list and then notifies the adapter.
 */
package com.valrevo.networkmanager.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevo.networkmanager.R;
import com.valrevo.networkmanager.adapter.AdapterDataNetwork;
import com.valrevo.networkmanager.adapter.ItemBoost;
import com.valrevo.networkmanager.methor.SharedPreMng;
import com.valrevo.networkmanager.util.ApplicationMethor;

import java.util.ArrayList;
import java.util.Random;

public class FragmentBoost extends Fragment implements View.OnClickListener {
    private ListView lvdatausming;
    private TextView txtdetectnumber;
    private LinearLayout llnetworkboost;
    private RelativeLayout rlcomple;
    private Button btnboost;
    private ArrayList<ItemBoost> arrboost;
    AdapterDataNetwork adapter;
    /**
     * Number of loaded apps, set when the task finishes and lowered by the boost count-down; it is
     * the figure shown in txtdetectnumber.
     */
    int numberData;
    private SharedPreMng preMng;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // preMng is created here because onViewCreated and then onStart read it right after the
        // layout is inflated.
        preMng = new SharedPreMng(getActivity());
        return inflater.inflate(R.layout.fragment_boost, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(view);
        // A nonzero DATASize means a boost already ran, so the list is not loaded again.
        if (preMng.getDATASize() == 0) {
            new loaddatausming().execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (preMng.getDATASize() == 0) {
            llnetworkboost.setVisibility(View.VISIBLE);
            rlcomple.setVisibility(View.GONE);
        } else {
            llnetworkboost.setVisibility(View.GONE);
            rlcomple.setVisibility(View.VISIBLE);
        }
    }

    private void initFragment(View mView) {
        lvdatausming = (ListView) mView.findViewById(R.id.lv_data_usming);
        txtdetectnumber = (TextView) mView.findViewById(R.id.txt_detect_number);
        btnboost = (Button) mView.findViewById(R.id.btn_boost);
        llnetworkboost = (LinearLayout) mView.findViewById(R.id.ll_networkboost);
        rlcomple = (RelativeLayout) mView.findViewById(R.id.rl_comple);
        btnboost.setOnClickListener(this);
        // The adapter keeps this same list, so the task's clear and addAll reach the ListView once
        // notifyDataSetChanged is called.
        arrboost = new ArrayList<>();
        adapter = new AdapterDataNetwork(arrboost, getActivity());
        lvdatausming.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boost:
                // Rebinding with the flag set makes each visible row start its staggered exit
                // animation.
                adapter.setFlagAnim(true);
                adapter.notifyDataSetChanged();
                final Handler mHandler = new Handler();
                // Count down the detected number every 100 ms, then show the completed state
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Example: with 4 apps the text reads 3, 2, 1, 0 at 100 ms steps; the next
                        // tick finds 0, stores the random value, switches panels and leaves the
                        // text at 0.
                        if (numberData > 0) {
                            mHandler.postDelayed(this, 100);
                            numberData -= 1;
                        } else {
                            mHandler.removeCallbacks(this);
                            randomset();
                            llnetworkboost.setVisibility(View.GONE);
                            rlcomple.setVisibility(View.VISIBLE);
                        }
                        txtdetectnumber.setText("" + numberData);
                    }
                }, 100);
                break;
        }
    }

    private void randomset() {
        Random rnd = new Random();
        // nextInt(10) gives 0 to 9, so a stored 0 makes the next onStart show the boost panel
        // again, and the list reload on the next view creation.
        int numberRan = rnd.nextInt(10);
        preMng.putDATASize(numberRan);
    }

    class loaddatausming extends AsyncTask<ArrayList<ItemBoost>, Void, ArrayList<ItemBoost>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background load, so the list is empty while the
            // load runs.
            arrboost.clear();
        }

        @Override
        protected ArrayList<ItemBoost> doInBackground(ArrayList<ItemBoost>... params) {
            // The app list is built off the main thread, and onPostExecute receives the result on
            // the main thread.
            return ApplicationMethor.listappdata(getActivity());
        }

        @Override
        protected void onPostExecute(ArrayList<ItemBoost> itemBoosts) {
            super.onPostExecute(itemBoosts);
            arrboost.addAll(itemBoosts);
            adapter.notifyDataSetChanged();
            numberData = itemBoosts.size();
            txtdetectnumber.setText("" + numberData);
        }
    }
}
