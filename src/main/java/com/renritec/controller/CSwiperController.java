/*
 * Drives a card-reader session over a CardReader and reports each step to one
 * CSwiperStateChangedListener. onDetecteAudio or onConnectBluetooth sets the connection, and
 * disconnectBT clears it. onGetKsn, onStartCSwiper and onPrintData all check the connection first.
 * onStartCSwiper blocks on the calling thread while it waits for a card, and registers that thread
 * so stopCSwiper or disconnectBT can interrupt the wait. A listener must be set before any connect
 * or trade call, because it is called directly.
 */
package com.renritec.controller;

import static com.jf.template.Template.*;

import com.jf.template.impl.CSwiperStateChangedListener;
import com.jf.template.impl.ICSwiper;
import com.jf.template.model.SalesSlipModel;
import com.renritec.reader.CardReader;

import java.util.ArrayList;
import java.util.Arrays;

public class CSwiperController implements ICSwiper {
    private final CardReader reader;
    private CSwiperStateChangedListener listener;
    /**
     * Written by disconnectBT, possibly on another thread, and read by the trade thread after it
     * wakes to choose between onTradeCancel and onInterrupted.
     */
    private volatile boolean connected;
    /**
     * Text such as "9.50 156" that pay trades show on the reader screen, and null until setAmount
     * runs.
     */
    private String amount;
    /**
     * Thread currently blocked in waitForCard, or null; it is only read or written under this
     * object's monitor.
     */
    private Thread trade;

    public CSwiperController(CardReader reader) {
        this.reader = reader;
    }

    public void setCSwiperStateChangedListener(CSwiperStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Connects only if the reader reports being plugged in; otherwise it reports a timeout and
     * leaves the connected flag as it was.
     */
    public void onDetecteAudio(int timeout) {
        listener.onAudioDetectStart();
        if (reader.pluggedIn) {
            connected = true;
            listener.onAudioDetected();
        } else {
            listener.onConnectTimeout();
        }
    }

    /**
     * Reports the reader's single device as found, then connects only if its address equals
     * macInfo ignoring case, so "AA:BB" matches "aa:bb".
     */
    public void onConnectBluetooth(int timeout, String macInfo) {
        listener.onDeviceFound(new ArrayList<>(Arrays.asList(reader.device)));
        if (reader.device.getDeviceAddress().equalsIgnoreCase(macInfo)) {
            listener.onBluetoothBounding();
            connected = true;
            listener.onBluetoothBounded();
        } else {
            listener.onConnectTimeout();
        }
    }

    public String onGetKsn() {
        if (!connected) {
            listener.onError(FLAG_ERROR_CONNECT, "No reader connected");
            return null;
        }
        listener.onGetKsnCompleted(reader.ksn);
        return reader.ksn;
    }

    public boolean isDevicePresent() {
        return connected;
    }

    /**
     * Stores the amount and currency code joined by a space, e.g. "9.50" and "156" give "9.50
     * 156".
     */
    public void setAmount(String amount, String cashbackAmount, String currencyCode, int transactionType) {
        this.amount = amount + " " + currencyCode;
    }

    public void onStartCSwiper(int timeout, byte[] bankResCode1, byte[] bankResCode2, int flag) {
        if (!connected) {
            listener.onError(FLAG_ERROR_CONNECT, "No reader connected");
            return;
        }
        // Pay trades show the stored amount and queries show "Balance query"; any other flag
        // leaves the screen as it was.
        reader.screen = flag == FLAG_PAY_TRADE ? amount : flag == FLAG_PAY_QUERY ? "Balance query" : reader.screen;
        CardReader.Card card;
        // Registers the thread before blocking so stopCSwiper can interrupt it; trade() also
        // clears any leftover interrupt status so an earlier stop cannot cancel this wait.
        trade(Thread.currentThread());
        try {
            listener.onWaitingForCardSwipe();
            card = reader.waitForCard(timeout);
        } catch (InterruptedException e) {
            // disconnectBT clears the flag before it interrupts, so a still-connected state means
            // the wait was stopped by stopCSwiper.
            if (connected) {
                listener.onTradeCancel();
            } else {
                listener.onInterrupted();
            }
            return;
        } finally {
            // Unregisters the thread and clears its interrupt status, so a stop that arrives after
            // the wait ends does nothing.
            trade(null);
        }
        // A null card means the poll timed out with nothing swiped or inserted.
        if (card == null) {
            listener.onSwipeCardTimeout();
            return;
        }
        if (card.chip()) {
            listener.onDetectIC();
            listener.onLoadEMVTermConfig(true, 0);
        } else {
            listener.onDetectTrack();
        }
        listener.onDecodingStart();
        String track2 = card.track2();
        int end = track2.indexOf('=');
        // Needs at least 13 PAN digits before '=' and four expiry characters after it;
        // "622202123456=2512" has '=' at 12, so it fails.
        if (end < 13 || track2.length() < end + 5) {
            listener.onDecodeError(FLAG_FAIL_SWIPECARD);
            return;
        }
        String pan = track2.substring(0, end);
        // Keeps the first six and last four digits and stars the end-10 between them; the 13-digit
        // "6222021234567" becomes "622202***4567".
        String maskedPAN = pan.substring(0, 6) + "*".repeat(end - 10) + pan.substring(end - 4);
        // The cardholder name is the second '^' field, trimmed, so "B^LI ^" gives "LI".
        String[] track1 = card.track1().split("\\^");
        // Passes track2 followed by track3 as one string, the three track lengths, the four
        // characters after '=' as expiry, and the masked PAN followed by track2's '=' tail.
        listener.onDecodeCompleted(null, reader.ksn, track2 + card.track3(),
                card.track1().length(), track2.length(), card.track3().length(), null, maskedPAN,
                track2.substring(end + 1, end + 5), track1.length > 1 ? track1[1].trim() : null,
                reader.device.getDeviceName(), pan, card.track1(),
                card.chip(), null, maskedPAN + track2.substring(end));
        // Sends both bank response codes to the chip and splits the second answer into data and a
        // two-byte status; the answer {0x90, 0} gives empty data and status [-112, 0].
        if (card.chip() && bankResCode1 != null) {
            reader.exchange(bankResCode1);
            byte[] answer = reader.exchange(bankResCode2);
            int n = answer.length - 2;
            listener.onICResponse(0, Arrays.copyOf(answer, n), Arrays.copyOfRange(answer, n, n + 2));
        }
    }

    /**
     * Queues the text on the reader only while connected and returns whether it did.
     */
    public boolean onPrintData(String text) {
        if (connected) {
            reader.printed.add(text);
        }
        return connected;
    }

    public boolean onPrintData(SalesSlipModel salesSlipModel) {
        // Joins the four slip fields with newlines; a null field is written as "null".
        return onPrintData(String.join("\n", salesSlipModel.merchantName, salesSlipModel.cardNumber,
                salesSlipModel.amount, salesSlipModel.dateTime));
    }

    /**
     * Shares the monitor with trade(), so the interrupt can only reach a thread that is still
     * registered.
     */
    public synchronized void stopCSwiper() {
        if (trade != null) {
            trade.interrupt();
        }
    }

    public void disconnectBT() {
        // Clears the flag before interrupting, so the woken trade reports onInterrupted rather
        // than onTradeCancel.
        connected = false;
        stopCSwiper();
    }

    private synchronized void trade(Thread thread) {
        trade = thread;
        Thread.interrupted();
    }
}
