/*
 * Mutable holder for one app's row in the data-use list: its name, icon, package id, data amount
 * in kB and a check flag. AdapterDataNetwork reads the name, icon and data amount to draw a row.
 * It also reads and writes the check flag when the row is tapped, so the selection lives here and
 * not in the recycled view.
 */
package com.valrevo.networkmanager.adapter;

import android.graphics.drawable.Drawable;

public class ItemBoost {
    private String appName;
    private Drawable icon;
    private String packageid;
    /**
     * Shown by the adapter as this number followed by " kB".
     */
    private int datakb;
    private boolean checkdata;

    public ItemBoost(String appName, Drawable icon, String packageid, int datakb, boolean checkdata) {
        this.appName = appName;
        this.icon = icon;
        this.packageid = packageid;
        this.datakb = datakb;
        this.checkdata = checkdata;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public int getDatakb() {
        return datakb;
    }

    public void setDatakb(int datakb) {
        this.datakb = datakb;
    }

    public boolean isCheckdata() {
        return checkdata;
    }

    public void setCheckdata(boolean checkdata) {
        this.checkdata = checkdata;
    }
}
