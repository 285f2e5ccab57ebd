package com.renritec.bluetooth.ibridge;

public class BluetoothIBridgeDevice {
    private final String deviceName;
    private final String deviceAddress;

    public BluetoothIBridgeDevice(String deviceName, String deviceAddress) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}
