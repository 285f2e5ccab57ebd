package com.jf.template.impl;

import com.jf.template.model.SalesSlipModel;

public interface ICSwiper {
    public void setCSwiperStateChangedListener(CSwiperStateChangedListener cswiperStateChangedListener);

    public void onDetecteAudio(int timeout);
    public void onConnectBluetooth(int timeout, String macInfo);
    public String onGetKsn();
    public boolean isDevicePresent();
    public void setAmount(String amount, String cashbackAmount, String currencyCode, int transactionType);
    /**
     * flag is passed as an int; Template defines FLAG_PAY_QUERY and FLAG_PAY_TRADE.
     */
    public void onStartCSwiper(int timeout, byte[] bankResCode1, byte[] bankResCode2, int flag);
    /**
     * Two overloads: one takes a text string, the other a sales slip model; both return a
     * boolean.
     */
    public boolean onPrintData(String text);
    public boolean onPrintData(SalesSlipModel salesSlipModel);

    public void stopCSwiper();
    public void disconnectBT();
}
