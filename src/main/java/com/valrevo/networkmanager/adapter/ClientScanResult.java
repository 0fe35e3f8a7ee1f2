package com.valrevo.networkmanager.adapter;

/**
 * A plain mutable holder for three split strings and a check flag. The setters accept any value,
 * including null.
 */
public class ClientScanResult {
    private boolean check;
    private String splitteda;
    private String splittedb;
    private String splittedc;

    public ClientScanResult(String splitteda, String splittedb, String splittedc, boolean check) {
        this.splitteda = splitteda;
        this.splittedb = splittedb;
        this.splittedc = splittedc;
        this.check = check;
    }

    public String getSplitteda() {
        return splitteda;
    }

    public void setSplitteda(String splitteda) {
        this.splitteda = splitteda;
    }

    public String getSplittedb() {
        return splittedb;
    }

    public void setSplittedb(String splittedb) {
        this.splittedb = splittedb;
    }

    public String getSplittedc() {
        return splittedc;
    }

    public void setSplittedc(String splittedc) {
        this.splittedc = splittedc;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
