/*
 * Tests CSwiperController against the CardReader and records every listener call in a log string,
 * through a dynamic proxy, so each test can compare event sequences. Before each test the
 * controller connects over Bluetooth. After every listener call the proxy runs hook, which lets a
 * test stop or disconnect in the middle of a trade.
 */
package com.renritec.controller;

import static com.jf.template.Template.*;
import static org.junit.Assert.*;

import com.jf.template.impl.CSwiperStateChangedListener;
import com.jf.template.model.SalesSlipModel;
import com.renritec.bluetooth.ibridge.BluetoothIBridgeDevice;
import com.renritec.reader.CardReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import org.junit.*;

public class CSwiperControllerTest {
    private final CardReader reader = new CardReader(new BluetoothIBridgeDevice("R1", "AA:BB"), "K1");
    private final CSwiperController swiper = new CSwiperController(reader);
    private String log = "";
    /**
     * Runs inside every listener call, including onWaitingForCardSwipe, which is called just
     * before the trade thread blocks.
     */
    private Runnable hook = () -> { };

    @Before
    public void connect() {
        swiper.setCSwiperStateChangedListener((CSwiperStateChangedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CSwiperStateChangedListener.class}, (p, m, args) -> {
                    // Each call is added as a space, the method name and the arguments via
                    // deepToString, e.g. " onGetKsnCompleted[K1]".
                    log += " " + m.getName() + (args == null ? "" : Arrays.deepToString(args));
                    hook.run();
                    return null;
                }));
        // The lowercase address matches the device's "AA:BB" ignoring case, so every test starts
        // connected.
        swiper.onConnectBluetooth(10, "aa:bb");
    }

    /**
     * Clears the log so the result holds only this trade's events; a trade on an empty queue gives
     * up after 900 ms.
     */
    private String trade(int flag) {
        log = "";
        swiper.onStartCSwiper(900, new byte[] {1}, new byte[] {2}, flag);
        return log;
    }

    @Test
    public void connectsReadsKsnAndPrints() {
        assertEquals("K1", swiper.onGetKsn());
        assertEquals(" onDeviceFound[[" + reader.device + "]] onBluetoothBounding onBluetoothBounded onGetKsnCompleted[K1]", log);
        var slip = new SalesSlipModel();
        slip.amount = "9.50";
        assertTrue(swiper.onPrintData("Hi") && swiper.onPrintData(slip));
        assertEquals("[Hi, null\nnull\n9.50\nnull]", reader.printed.toString());
        swiper.disconnectBT();
        // After the disconnect, a wrong address and an unplugged reader both report a timeout, and
        // the later KSN read reports a connection error.
        swiper.onConnectBluetooth(10, "CC:DD");
        swiper.onDetecteAudio(10);
        assertTrue(swiper.onGetKsn() == null && !swiper.onPrintData("Hi"));
        // Plugging the reader back in restores the connection through the audio path.
        reader.pluggedIn = true;
        swiper.onDetecteAudio(10);
        assertTrue(swiper.isDevicePresent() && log.contains("t onConnectTimeout onError[" + FLAG_ERROR_CONNECT));
    }

    @Test
    public void decodesCards() {
        swiper.setAmount("9.50", "0", "156", 0);
        // A 13-digit PAN passes the length check; the tracks give the lengths 6, 18 and 2.
        reader.swipe("B^LI ^", "6222021234567=2512", "T3");
        assertEquals(" onWaitingForCardSwipe onDetectTrack onDecodingStart onDecodeCompleted[null, K1, 6222021234567=2512T3,"
                + " 6, 18, 2, null, 622202***4567, 2512, LI, R1, 6222021234567, B^LI ^, false, null, 622202***4567=2512]",
                trade(FLAG_PAY_TRADE));
        assertEquals("9.50 156", reader.screen);
        // On this chip trade the codes {1} and {2} both reach the chip, and the reader's default
        // answer yields empty data and status [-112, 0].
        reader.insert("6222021234567=2512");
        assertTrue(trade(FLAG_PAY_QUERY).matches(
                " \\w+ onDetectIC onLoadEMVTermConfig.*true, null, \\S+ onICResponse\\[0, \\[], \\[-112, 0]]"));
        assertArrayEquals(new byte[] {1, 2}, reader.chipReceived.toByteArray());
        assertEquals("Balance query", reader.screen);
    }

    @Test
    public void endsTradeWithoutDecode() {
        // The 12-digit PAN fails decoding, and the second trade finds the queue empty and times
        // out.
        reader.swipe("", "622202123456=2512", "");
        String ends = trade(FLAG_PAY_TRADE) + trade(FLAG_PAY_TRADE);
        // stopCSwiper runs on the trade thread itself while that thread is registered, so the poll
        // throws at once and the trade reports onTradeCancel.
        hook = swiper::stopCSwiper;
        ends += trade(FLAG_PAY_TRADE);
        // A separate thread clears the connection and then interrupts the waiting trade, which
        // reports onInterrupted; the next trade is refused with onError.
        hook = () -> new Thread(swiper::disconnectBT).start();
        ends += trade(FLAG_PAY_TRADE) + trade(FLAG_PAY_TRADE);
        assertTrue(ends.matches(".*t onDecodeError\\[" + FLAG_FAIL_SWIPECARD
                + "] \\w+ onSwipeCardTimeout \\w+ onTradeCancel \\w+ onInterrupted onError.*"));
    }
}
