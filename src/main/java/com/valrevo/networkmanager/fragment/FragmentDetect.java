/*
 * When a network is connected, it shows the Wi-Fi name, starts the ripple, and sets the device
 * count from the entries in /proc/net/arp. When no network is connected, it hides the name and
 * count, stops the ripple and shows the no-network text. onStart draws the current state once, and
 * onNetworkConnectionChanged redraws it through the same checknetwork path. Tapping the detect
 * image opens ActivityDetect when connected, or the Wi-Fi settings otherwise.
 */
package com.valrevo.networkmanager.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import com.valrevo.networkmanager.ActivityDetect;
import com.valrevo.networkmanager.R;
import com.valrevo.networkmanager.adapter.ClientScanResult;
import com.valrevo.networkmanager.broadcast.ConnectivityReceiver;
import com.valrevo.networkmanager.util.ApplicationMethor;
import com.valrevo.networkmanager.util.MyApplication;
import com.skyfishjy.library.RippleBackground;

/**
 * Shows whether a network is connected. It registers in onResume as the connectivity listener,
 * lets go of it in onPause, and redraws when the state changes.
 */
public class FragmentDetect extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private ImageView imvdetect;
    private TextView txtdetect;
    private TextView txtwifi, txtdevicesnotifi;
    private LinearLayout llnameWifi;
    private TextView txtnumberdevices;
    private RippleBackground mRipple;
    /**
     * Read as text in startDiscovering, one entry per line after a header line, with columns
     * separated by spaces.
     */
    static String ARP_TABLE = "/proc/net/arp";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(view);
    }
    private void initFragment(View mView) {
        mRipple = (RippleBackground) mView.findViewById(R.id.content);
        imvdetect = (ImageView) mView.findViewById(R.id.imv_detect);
        txtdetect = (TextView) mView.findViewById(R.id.txt_detect);
        llnameWifi = (LinearLayout) mView.findViewById(R.id.ll_name_wifi);
        txtnumberdevices = (TextView) mView.findViewById(R.id.txt_number_devices);
        txtdevicesnotifi = (TextView) mView.findViewById(R.id.txt_devices_notifi);
        txtwifi = (TextView) mView.findViewById(R.id.txt_wifi);
        imvdetect.setOnClickListener(this);

    }
    @Override
    public void onStart() {
        super.onStart();
        // Sets the first drawing from ConnectivityReceiver.isConnected(), since the listener is
        // only registered later, in onResume.
        checkConnection();
    }
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        checknetwork(isConnected);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().setConnectivityListener(null);
    }

    private void checknetwork(boolean isConnected) {
        if (isConnected) {
            imvdetect.setImageResource(R.drawable.ic_wifi_big);
            txtdetect.setText(getString(R.string.detect));
            llnameWifi.setVisibility(View.VISIBLE);
            txtnumberdevices.setVisibility(View.VISIBLE);
            txtdevicesnotifi.setText(getString(R.string.txt_devices));
            mRipple.startRippleAnimation();
            // When getWifiName returns null, the name text keeps whatever it showed before.
            String namewifi = ApplicationMethor.getWifiName(getActivity());
            if (namewifi != null) {
                // Strip the surrounding quotes from the SSID
                namewifi = namewifi.substring(1, namewifi.length() - 1);
                txtwifi.setText(namewifi);
            }
            // The device count is read again on every connected redraw, including each
            // connectivity change.
            startDiscovering();
        } else {
            // The try covers only the disconnected drawing; an exception there is dropped, and any
            // views already changed keep their new state.
            try {
                imvdetect.setImageResource(R.drawable.no_net_big);
                txtdetect.setText(getString(R.string.open));
                llnameWifi.setVisibility(View.GONE);
                txtnumberdevices.setVisibility(View.GONE);
                txtdevicesnotifi.setText(getString(R.string.no_network));

                mRipple.stopRippleAnimation();
            }catch (Exception ignored){}
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checknetwork(isConnected);
    }
    /**
     * Reads the devices on the network from the neighbour (ARP) table and shows how many have a
     * real hardware address. A table that can't be read leaves 0.
     */
    private void startDiscovering(){
        // Each line that passes the filter becomes one ClientScanResult, and its check flag
        // decides whether it is counted below.
        ArrayList<ClientScanResult> clients = new ArrayList<>();
        // try-with-resources closes the reader; an IOException ends the reading, and entries
        // parsed before it are still counted.
        try (BufferedReader br = new BufferedReader(new FileReader(ARP_TABLE))) {
            String line;
            while ((line = br.readLine()) != null) {
                // IP address, HW type, Flags, HW address, Mask, Device; the header has no address
                String[] splitted = line.split(" +");
                // The length check keeps the [3] and [5] indexes inside the array on short lines.
                if (splitted.length >= 6 && splitted[3].matches("..:..:..:..:..:..")) {
                    clients.add(new ClientScanResult(splitted[0], splitted[3], splitted[5],
                            !splitted[3].equals("00:00:00:00:00:00")));
                }
            }
        } catch (IOException ignored) {
        }
        int number = 0;
        for (ClientScanResult client : clients) {
            if (client.isCheck()) {
                number++;
            }
        }
        txtnumberdevices.setText("" + number);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_detect:
                // Connectivity is checked again at tap time instead of reusing the state last
                // drawn.
                boolean isConnected = ConnectivityReceiver.isConnected();
                if (isConnected){
                    startActivity(new Intent(getActivity(), ActivityDetect.class));
                }else {
                    // Opens the system Wi-Fi settings activity by explicit class name. If a device
                    // lacks that class or does not export it, the standard Wi-Fi settings action
                    // opens instead.
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException | SecurityException e) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }
                break;
        }
    }


}
