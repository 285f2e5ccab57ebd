/* Stand-in for the card reader hardware; it holds no keys. */
package com.renritec.reader;

import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;

import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.*;

public class CardReader {
    public final BluetoothIBridgeDevice device;
    public final String ksn;
    public boolean pluggedIn;
    public String screen;
    public final List<String> printed = new ArrayList<>();
    public final ByteArrayOutputStream chipReceived = new ByteArrayOutputStream();
    public byte[] chipAnswer = {(byte) 0x90, 0};
    private final LinkedBlockingQueue<Card> cards = new LinkedBlockingQueue<>();

    public CardReader(BluetoothIBridgeDevice device, String ksn) {
        this.device = device;
        this.ksn = ksn;
    }

    public void swipe(String track1, String track2, String track3) {
        cards.add(new Card(track1, track2, track3, false));
    }

    public void insert(String track2) {
        cards.add(new Card("", track2, "", true));
    }

    public Card waitForCard(int timeout) throws InterruptedException {
        return cards.poll(timeout, TimeUnit.MILLISECONDS);
    }

    public byte[] exchange(byte[] command) {
        chipReceived.write(command, 0, command.length);
        return chipAnswer;
    }

    public record Card(String track1, String track2, String track3, boolean chip) {
    }
}
