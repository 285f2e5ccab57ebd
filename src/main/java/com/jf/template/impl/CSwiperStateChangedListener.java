/*
 * Declares the same eighteen callbacks as com.jf.template.CSwiperStateChangedListener in another
 * order, plus onLoadEMVTermConfig. The two interfaces are unrelated types, so an object
 * implementing one cannot be passed where the other is expected. ICSwiper's setter takes this one.
 */
package com.jf.template.impl;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;

public interface CSwiperStateChangedListener {
    public void onAudioDetectStart();
    public void onBluetoothBounding();
    public void onAudioDetected();
    public void onBluetoothBounded();
    public void onConnectTimeout();

    public void onGetKsnCompleted(String ksn);
    public void onWaitingForCardSwipe();
    public void onDetectTrack();
    public void onDetectIC();

    public void onDecodingStart();
    public void onDecodeError(int errorState);
    public void onSwipeCardTimeout();
    public void onDecodeCompleted(String formatID, String ksn,
                                  String encTracks, int track1Length,
                                  int track2Length, int track3Length,
                                  String randomNum, String maskedPAN,
                                  String expiryDate, String cardHolderName,
                                  String SN, String encPAN, String encTrack1,
                                  boolean status, String encPad, String track2Mask);

    public void onICResponse(int retVal, byte[] recvData, byte[] sw1sw2);

    public void onError(int errorState, String errorMessage);
    public void onInterrupted();
    public void onTradeCancel();
    public void onDeviceFound(ArrayList<BluetoothIBridgeDevice> devices);

    /**
     * Reports loading of the EMV terminal configuration with a success flag and a separate int
     * return value.
     */
    public void onLoadEMVTermConfig(boolean isSuccess, int retVal);
}
