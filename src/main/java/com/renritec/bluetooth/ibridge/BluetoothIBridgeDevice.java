/*
 * Immutable pair of a Bluetooth device's name and address, with getter-style accessors.
 */
package com.renritec.bluetooth.ibridge;

public record BluetoothIBridgeDevice(String deviceName, String deviceAddress) {
    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}
