/*
 * Declares one callback per event in a card swiper session: connection, card detection, decoding,
 * errors, key serial number and IC responses. Results arrive as arguments, not return values.
 */
package com.jf.template;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;

public interface CSwiperStateChangedListener {
    public void onWaitingForCardSwipe();
    public void onDetectTrack();
    public void onDetectIC();

    public void onDecodingStart();
    /**
     * Carries only an int state. onError below also carries a message string.
     */
    public void onDecodeError(int errorState);

    public void onError(int errorState, String errorMessage);
    public void onTradeCancel();
    public void onSwipeCardTimeout();

    /**
     * Delivers every decoded field in one call. The three track lengths are passed as separate
     * ints beside the single encrypted track string.
     */
    public void onDecodeCompleted(String formatID, String ksn,
                                  String encTracks, int track1Length,
                                  int track2Length, int track3Length,
                                  String randomNum, String maskedPAN,
                                  String expiryDate, String cardHolderName,
                                  String SN, String encPAN, String encTrack1,
                                  boolean status, String encPad, String track2Mask);

    public void onBluetoothBounding();
    public void onBluetoothBounded();
    public void onConnectTimeout();
    public void onAudioDetected();
    public void onAudioDetectStart();
    public void onInterrupted();

    public void onGetKsnCompleted(String ksn);
    /**
     * The two status-word bytes come in their own array, apart from the received data.
     */
    public void onICResponse(int retVal, byte[] recvData, byte[] sw1sw2);

    public void onDeviceFound(ArrayList<BluetoothIBridgeDevice> devices);
}
