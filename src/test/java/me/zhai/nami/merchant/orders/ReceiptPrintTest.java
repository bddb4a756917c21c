/*
 * Drives ZMService through Robolectric's service controller to check two things: printing an order
 * sends a formatted receipt to the printer device, and printing with no printer connected shows a
 * toast and sends nothing. Before each test, setUp resets the shared TestBackend, registers the
 * notification sound with the media player shadow and creates the service. Commands then reach the
 * service as start intents. The order is read from backend state and round-tripped through Gson
 * into an Order, so the extras carry the same text the app sends. printed() reads the bytes the
 * service wrote back out of its device by reflection.
 */
package me.zhai.nami.merchant.orders;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gprinterio.GpDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Vector;

import backend.Backend;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.service.ZMService;
import me.zhai.nami.merchant.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ZMService's print command, with the order as the app sends it (Order.toString under
 * "orderDetail", Type 1), formats the receipt and hands its bytes to the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintTest {

    private Application app;
    private ServiceController<ZMService> service;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the service is created, so the order lookup in printIntentFor sees
        // the fresh seed.
        TestBackend.reset();
        app = RuntimeEnvironment.getApplication();
        // Registers a 1000 ms clip with no preparation delay for the raw ding resource, so the
        // media player shadow has data when the service plays that sound.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ding)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // create() runs only onCreate; each action after that arrives through onStartCommand via
        // command().
        service = Robolectric.buildService(ZMService.class).create();
    }

    private void command(String action, Bundle extras) {
        Intent intent = new Intent(app, ZMService.class).setAction(action).putExtras(extras);
        // Flags 0 and start id 1 on every call; the action and extras alone select what the
        // service does.
        service.withIntent(intent).startCommand(0, 1);
    }

    /**
     * Serialises the backend's order with the backend's Gson and parses it with the app's Gson, so
     * Order.toString yields the app's own form of the order.
     */
    private static Intent printIntentFor(String orderNo) {
        String json;
        // Backend state is read only while holding its lock, as in every other test that touches
        // it.
        synchronized (TestBackend.get().lock()) {
            json = Backend.GSON.toJson(TestBackend.get().state().find("orders", "orderNo", orderNo));
        }
        Order order = GsonUtils.createGson().fromJson(json, Order.class);
        Bundle bundle = new Bundle();
        bundle.putString(ZMService.ORDER_PARAM, order.toString());
        bundle.putInt(ZMService.TYPE, 1);
        return new Intent().putExtras(bundle);
    }

    private String printed() throws Exception {
        // mDevice is private, and GpDevice keeps what it was sent in a private Vector of Byte;
        // both are read by reflection.
        Field deviceField = ZMService.class.getDeclaredField("mDevice");
        deviceField.setAccessible(true);
        Field sentField = GpDevice.class.getDeclaredField("sent");
        sentField.setAccessible(true);
        @SuppressWarnings("unchecked")
        Vector<Byte> sent = (Vector<Byte>) sentField.get(deviceField.get(service.get()));
        byte[] bytes = new byte[sent.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = sent.get(i);
        }
        // Falls back to UTF-8 when the JVM lacks GB18030, so the Chinese asserts depend on the
        // service encoding the same way.
        return new String(bytes, Charset.isSupported("GB18030") ? Charset.forName("GB18030") : Charset.forName("UTF-8"));
    }

    @Test
    public void printingAnOrderSendsItsReceiptToThePrinter() throws Exception {
        Bundle open = new Bundle();
        open.putString(ZMService.MAC_ADDRESS_PARAM, "00:11:22:33:44:55");
        // The printer must be opened first, or the print command takes the not-connected path
        // tested below.
        command(ZMService.ACTION_OPEN_GPRINTER, open);
        command(ZMService.ACTION_PRINT_ORDER, printIntentFor("201606010001").getExtras());

        String receipt = printed();
        assertTrue(receipt, receipt.contains("送达地址：东区1号楼305"));
        assertTrue(receipt, receipt.contains("店铺名称：张三的夜猫店"));
        assertTrue(receipt, receipt.contains("支付方式：支付宝支付"));
        assertTrue(receipt, receipt.contains("1 可口可乐 330ml"));
        assertTrue(receipt, receipt.contains("2 乐事薯片 原味 70g"));
        // The total is the sum of the order lines, as the receipt formats it.
        assertTrue(receipt, receipt.contains("合计：12.5元"));
    }

    @Test
    public void withoutAPrinterNothingIsPrintedAndTheUserIsTold() throws Exception {
        // Requests within 500 ms of the service's start are dropped.
        Thread.sleep(600);
        command(ZMService.ACTION_PRINT_ORDER, printIntentFor("201606010001").getExtras());
        assertEquals("打印机未连接，无法打印！", ShadowToast.getTextOfLatestToast());
        // An empty decode means the device's sent vector holds no bytes at all.
        assertEquals("", printed());
    }
}
