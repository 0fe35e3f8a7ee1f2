package com.valrevo.networkmanager.adapter;

/**
 * A plain mutable holder for a device's IP address, hardware address and interface, and a check
 * flag. The setters accept any value, including null.
 */
public class ClientScanResult {
    private boolean check;
    private String ipAddress;
    private String hwAddress;
    private String device;

    public ClientScanResult(String ipAddress, String hwAddress, String device, boolean check) {
        this.ipAddress = ipAddress;
        this.hwAddress = hwAddress;
        this.device = device;
        this.check = check;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    public void setHwAddress(String hwAddress) {
        this.hwAddress = hwAddress;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
