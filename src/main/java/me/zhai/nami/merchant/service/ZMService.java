/*
 * Runs as an Android service that takes commands as start intents: it prints order and purchase
 * receipts on a Bluetooth printer, opens, closes and reconnects that printer by MAC address, and
 * starts or stops a looping notification sound. onStartCommand dispatches on the intent action.
 * The print methods build an EscCommand buffer and send it through the shared GpDevice.
 * openGPrinter stores the address in deviceMacAddress, and reConnect and the device on/off intents
 * reuse it. Printer state goes out as broadcasts carrying PRINTER_ACTION_FILTER as their action
 * and a status value under PRINTER_ACTION_FLAG. The single MediaPlayer field is shared by the
 * music intents, the audio focus listener and onDestroy.
 */
package me.zhai.nami.merchant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.gprinterio.GpCom;
import com.gprinterio.GpDevice;
import com.gprinterio.PrinterRecieveListener;
import com.printer.EscCommand;
import com.printer.EscCommand.HEIGHT_ZOOM;
import com.printer.EscCommand.WIDTH_ZOOM;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Order;
import me.zhai.nami.merchant.datamodel.OrderDetailWrap;
import me.zhai.nami.merchant.datamodel.Purchase;
import me.zhai.nami.merchant.utils.GsonUtils;
import me.zhai.nami.merchant.utils.ShowUtils;

import org.json.JSONObject;

/**
 * Registered in onCreate as the GpDevice receive callback, so bytes coming back from the printer
 * arrive in ReceiveData.
 */
public class ZMService extends Service implements PrinterRecieveListener {
    public static final String DEBUG_TAG = "PushReceiver";
    public static final String ACTION_PRINT_ORDER = "ACTION_PRINT_ORDER";
    public static final String ACTION_OPEN_GPRINTER = "ACTION_OPEN_GPRINTER";
    public static final String ACTION_STOP_SELF = "ACTION_STOP_SELF";
    public static final String ACTION_START_MUSIC = "ACTION_START_MUSIC";
    public static final String ACTION_PAUSE_MUSIC = "ACTION_PAUSE_MUSIC";
    public static final String ACTION_BT_OFF = "ACTION_BT_OFF";
    public static final String ACTION_BT_ON = "ACTION_BT_ON";
    /**
     * Action of every status broadcast sent by broadcastPrinterStatus; receivers filter on this
     * string.
     */
    public static final String PRINTER_ACTION_FILTER = "me.zhai.nami.gprintermessage";
    /**
     * Extra key whose value is one of the ACTION_PRINTER_* strings below.
     */
    public static final String PRINTER_ACTION_FLAG = "PRINTER_ACTION_FLAG";
    public static final String ACTION_PRINTER_READY = "ACTION_PRINTER_READY";
    public static final String ACTION_PRINTER_ON = "ACTION_PRINTER_ON";
    public static final String ACTION_PRINTER_OFF = "ACTION_PRINTER_OFF";
    public static final String ACTION_PRINTER_PRINTING = "ACTION_PRINTER_PRINTING";
    public static final String ACTION_DEVICE_ON = "ACTION_DEVICE_ON";
    public static final String ACTION_DEVICE_OFF = "ACTION_DEVICE_OFF";
    /**
     * Int extra of a print intent: 1 means an Order JSON under ORDER_PARAM, 2 means a Purchase
     * JSON under PURCHASE_PARAM, and any other value prints nothing.
     */
    public static final String TYPE = "Type";
    public static final String ORDER_PARAM = "orderDetail";
    public static final String PURCHASE_PARAM = "purchase";

    /**
     * Extra read by the open-printer intent and by the device on/off intents.
     */
    public static final String MAC_ADDRESS_PARAM = "macAddress";
    private PrintBinder printBinder = new PrintBinder();
    private AudioManager audioManager;
    private int currentMusicVolume;
    /**
     * Address from the last openGPrinter call. It stays null until the first open, and until then
     * reConnect and the device on/off intents do nothing.
     */
    private String deviceMacAddress;
    private Date printerLastConnectedAt;
    /**
     * Time of the last print attempt that passed the 500 ms check. onCreate sets it to the
     * creation time, so a print request within 500 ms of service start is dropped.
     */
    private Date printerLastPrintAt;
    private SharedPreferences sharedPreferences;
    private SharedPreferences status;
    private GpDevice mDevice;

    /**
     * Creates the device and registers the callback before any command can arrive. It prepares the
     * player up front so the first start-music command can play at once.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mDevice = new GpDevice();
        mDevice.registerCallback(this);
        printerLastConnectedAt = new Date();
        printerLastPrintAt = new Date();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initPlayer();
        sharedPreferences = getSharedPreferences("music", Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent on restart, and an intent without an action is
        // ignored.
        if (intent != null && intent.getAction() != null) {
            // Every action except the music and stop actions reads its arguments from these
            // extras.
            Bundle bundle = intent.getExtras();
            switch (intent.getAction()) {
                case ACTION_PRINT_ORDER:
                    int type = bundle.getInt(TYPE);
                    System.out.println("type:" + type);
                    if (type == 1) {
                        System.out.println("type:" + type);
                        String orderStr = bundle.getString(ORDER_PARAM);
                        if (orderStr != null) {
                            // The JSON string is parsed with the project's Gson setup before
                            // printing.
                            Gson gson = GsonUtils.createGson();
                            Order order = gson.fromJson(orderStr, Order.class);
                            printOrder(order);
                        }
                    } else if (type == 2) {
                        String puchaseStr = bundle.getString(PURCHASE_PARAM);
                        if (puchaseStr != null) {
                            Gson gson = GsonUtils.createGson();
                            Purchase purchase = gson.fromJson(puchaseStr, Purchase.class);
                            printOrder(purchase);
                        }
                    }
                    break;
                case ACTION_OPEN_GPRINTER:
                    String macAddress = bundle.getString(MAC_ADDRESS_PARAM);
                    openGPrinter(macAddress);
                    break;
                case ACTION_BT_ON:
                    reConnect();
                    break;
                case ACTION_BT_OFF:
                    closeGPrinter();
                    break;
                case ACTION_DEVICE_ON:
                    String mac = bundle.getString(MAC_ADDRESS_PARAM);
                    // Only events for the printer last opened trigger a reconnect. Events from
                    // other Bluetooth devices fall through unchanged.
                    if (deviceMacAddress != null && mac.equals(deviceMacAddress)) {
                        reConnect();
                    }
                    break;
                case ACTION_DEVICE_OFF:
                    String mac1 = bundle.getString(MAC_ADDRESS_PARAM);
                    // Same address match as above, so another device disconnecting leaves the
                    // printer port open.
                    if (deviceMacAddress != null && mac1.equals(deviceMacAddress)) {
                        closeGPrinter();
                    }
                    break;
                case ACTION_START_MUSIC:
                    // The pause action releases the player and sets it to null, so it is rebuilt
                    // here before playing.
                    if (player == null) {
                        initPlayer();
                    }
                    // Playback starts only when focus is granted. A denied request leaves the
                    // sound off, and the start command does not retry.
                    if (audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        if (!player.isPlaying()) {
                            player.start();
                        }
                    }
                    break;

                case ACTION_PAUSE_MUSIC:
                    // The player is released rather than paused, so the next start command goes
                    // through initPlayer again.
                    if (player != null && player.isPlaying()) {
                        player.release();
                        player = null;
                    }
                    audioManager.abandonAudioFocus(audioFocusChangeListener);
                    break;
                case ACTION_STOP_SELF:
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    MediaPlayer player;

    /**
     * Builds a player on the music stream that reads the raw "ding" resource of this app, loops it
     * and prepares it synchronously. If an IOException occurs, it is only logged and the player is
     * left assigned but unprepared.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Raw audio resource of this package, referenced by its numeric id
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.ding);
        try {
            player.setDataSource(getApplicationContext(), uri);
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            Log.e("IOException ", e.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return printBinder;
    }

    /**
     * Sends PRINTING first, then applies the 500 ms check and the device check, builds the full
     * receipt and sends it. Three seconds later it sends ON. For example, requests at 1000 ms and
     * 1300 ms print once, while one at 1600 ms prints again because it is 600 ms after the last
     * accepted time.
     */
    public void printOrder(Order order) {
        broadcastPrinterStatus(ACTION_PRINTER_PRINTING);
        System.out.println("order");
        Date now = new Date();
        // Ignore print requests that arrive within 500 ms of the previous one
        if (Math.abs(now.getTime() - printerLastPrintAt.getTime()) < 500) {
            return;
        }
        // The time is recorded before the device check. A request refused because the printer is
        // closed therefore still starts a new 500 ms window.
        printerLastPrintAt = now;
        if (false == mDevice.isDeviceOpen()) {
            ShowUtils.show("打印机未连接，无法打印！");
            return;
        }
        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Rank digits set the size: a rank of 123 has 3 characters and prints at 8x, while 1234
        // prints at 6x.
        if (String.valueOf(order.getTodayRank()).length() <= 3) {
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_8, HEIGHT_ZOOM.MUL_8);
        } else {
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_6, HEIGHT_ZOOM.MUL_6);
        }
        esc.addText(order.getTodayRank() + "\n");

        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("示例商城 shop.example\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("生活就在这里\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("送达地址：" + order.getAddress() + "\n");
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText(order.getPhone() + "\n");
        esc.addPrintAndFeedLines((byte) 1);

        // A store name of up to 3 characters prints at double size. A longer one prints at normal
        // size.
        if (order.getStoreName().length() <= 3) {
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        } else {
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        }

        esc.addText("店铺名称：" + order.getStoreName() + "\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("订单信息\n");
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("－－－－－－－－－－－－－－－\n");

        esc.addText("商铺名称：" + order.getStoreName() + "\n");
        esc.addText("用户名称：" + order.getMemberName() + "\n");

        esc.addText("送达地址：" + order.getAddress() + "\n");
        esc.addText("下单时间：" + order.getCreatedAt() + "\n");
        // "cash" and "alipay" have their own text, and any other method prints the balance text.
        // Only alipay adds a second line saying whether the order is paid.
        if (order.getPayMethod().equals("cash")) {
            esc.addText("支付方式：货到付款\n");
        } else if (order.getPayMethod().equals("alipay")) {
            esc.addText("支付方式：支付宝支付\n");
            if (order.isPaid()) {
                esc.addText("支付方式：已支付\n");
            } else {
                esc.addText("支付方式：未支付\n");
            }
        } else {
            esc.addText("支付方式：余额支付\n");
        }
        esc.addText("起送时间：" + order.getDeliverExpectStartAt() + "\n");
        esc.addText("商品总价：" + order.getTotalPrice() + "\n");
        esc.addText("配送费用：" + order.getDeliveryFee() + "\n");
        esc.addText("备忘留言：" + order.getRemark() + "\n");
        // The print time is the device's current time, formatted with the CHINA locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        esc.addText("打印时间：" + simpleDateFormat.format(new Date()));
        esc.addPrintAndFeedLines((byte) 1);


        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("商品信息\n");
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("－－－－－－－－－－－－－－－\n");
        // Items are numbered from 1 in list order.
        int i = 1;
        for (OrderDetailWrap.DataEntity.OrdersDetailEntity detailEntity : order.getOrderDetails()) {
            // The unit is the last character of the item name. A name ending in 斤 with quantity 3
            // prints "price元/斤" and then "3斤". An empty name makes substring(-1) throw
            // StringIndexOutOfBoundsException.
            String unit = detailEntity.getItemName().substring(detailEntity.getItemName().length() - 1);
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
            esc.addText(i + " " + detailEntity.getItemName() + "\n");
            esc.addText(detailEntity.getItemPrice() + "元/" + unit + " \t");
            // The price line ends with a tab. The quantity is then right-justified at 3x size, and
            // the size returns to 1x for the next item.
            esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_3, HEIGHT_ZOOM.MUL_3);
            esc.addText(detailEntity.getItemQuantity() + unit + "\n");
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
            i++;
        }
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("合计：" + order.getTotalPrice() + "元\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("备注：\n");
        esc.addPrintAndFeedLines((byte) 1);

        esc.addPrintAndFeedLines((byte) 1);

        esc.addText("签收人：\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("签售日期：\n");
        esc.addPrintAndFeedLines((byte) 1);

        // Several blank feeds leave room after the signature fields.
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        Vector<Byte> Command = new Vector<Byte>(4096, 1024);
        Command = esc.getCommand();
        // The whole command buffer goes to the printer in one call. There is no check of the
        // result here.
        mDevice.sendDataImmediately(Command);
        // The Handler binds to the calling thread's Looper, which is the main thread when called
        // from onStartCommand. After 3000 ms it broadcasts ON, moving listeners out of the
        // PRINTING state.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        broadcastPrinterStatus(ZMService.ACTION_PRINTER_ON);
                    }
                },
                3000);

    }

    /**
     * Uses the same 500 ms check and printerLastPrintAt as the Order version. An order and a
     * purchase sent within 500 ms of each other therefore print only once. This version sends no
     * PRINTING or ON broadcasts.
     */
    public void printOrder(Purchase purchase) {
        Date now = new Date();
        // Ignore print requests that arrive within 500 ms of the previous one
        if (Math.abs(now.getTime() - printerLastPrintAt.getTime()) < 500) {
            return;
        }
        printerLastPrintAt = now;
        if (false == mDevice.isDeviceOpen()) {
            ShowUtils.show("打印机未连接，无法打印！");
            return;
        }
        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("示例商城 shop.example\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("生活就在这里\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("送达地址：" + purchase.getAddress() + "\n");
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addPrintAndFeedLines((byte) 1);


        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText(purchase.getPhone() + "\n");
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("订单信息\n");
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("－－－－－－－－－－－－－－－\n");


        esc.addText("用户名称：" + purchase.getReceiverName() + "\n");

        esc.addText("送达地址：" + purchase.getAddress() + "\n");
        esc.addText("下单时间：" + purchase.getCreatedAt() + "\n");
        // Same payment-method mapping as for orders, using isIsPaid for the alipay paid line.
        if (purchase.getPayMethod().equals("cash")) {
            esc.addText("支付方式：货到付款\n");
        } else if (purchase.getPayMethod().equals("alipay")) {
            esc.addText("支付方式：支付宝支付\n");
            if (purchase.isIsPaid()) {
                esc.addText("支付方式：已支付\n");
            } else {
                esc.addText("支付方式：未支付\n");
            }
        } else {
            esc.addText("支付方式：余额支付\n");
        }
        esc.addText("起送时间：" + purchase.getDeliverExpectStartAt() + "\n");
        esc.addText("商品总价：" + purchase.getTotalPrice() + "\n");
        esc.addPrintAndFeedLines((byte) 1);


        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("商品信息\n");
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
        esc.addText("－－－－－－－－－－－－－－－\n");
        // Each product prints two lines: its name with its price per 份, then its quantity followed
        // by 份.
        for (Purchase.DetailsEntity detailEntity : purchase.getDetails()) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            esc.addSetCharcterSize(WIDTH_ZOOM.MUL_1, HEIGHT_ZOOM.MUL_1);
            esc.addText(detailEntity.getProductName() + "（" + detailEntity.getProductPrice() + "元/份）" + "\n");
            esc.addText(detailEntity.getProductQuantity() + "份\n");
        }

        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
        esc.addSetCharcterSize(WIDTH_ZOOM.MUL_2, HEIGHT_ZOOM.MUL_2);
        esc.addText("合计：" + purchase.getTotalPrice() + "\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        esc.addPrintAndFeedLines((byte) 1);
        Vector<Byte> Command = new Vector<Byte>(4096, 1024);
        Command = esc.getCommand();
        mDevice.sendDataImmediately(Command);

    }

    private void showReceive(Vector<Byte> receiveBuffer) {
        Log.e("ReceiveBuffer", receiveBuffer.toString());
    }

    @Override
    public GpCom.ERROR_CODE ReceiveData(Vector<Byte> receiveBuffer) {
        showReceive(receiveBuffer);
        return null;
    }

    /**
     * The binder's only method writes a debug log line with the process id and prints nothing.
     */
    class PrintBinder extends Binder {
        public void printOrderDetail(JSONObject orderDetail) {
            android.util.Log.d(DEBUG_TAG, "PrintBinder.printOrder called! Process.id = " + android.os.Process.myPid());
        }
    }

    /**
     * Stores the time and address first, so reConnect can later reuse the address even if this
     * open fails. It closes any open port, then opens the Bluetooth port. It blocks the calling
     * thread for 3 seconds and then broadcasts ON or OFF, depending on whether the port ended up
     * open.
     */
    private void openGPrinter(String macAddress) {
        Date now = new Date();
        System.out.println("macAddress:" + macAddress);
        printerLastConnectedAt = now;
        deviceMacAddress = macAddress;
        if (mDevice.isDeviceOpen()) {
            closeGPrinter();
        }
        mDevice.openBluetoothPort(this, macAddress);

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, and the status check below still runs.
            Thread.currentThread().interrupt();
        }
        if (mDevice.isDeviceOpen()) {
            broadcastPrinterStatus(ZMService.ACTION_PRINTER_ON);
        } else {
            broadcastPrinterStatus(ZMService.ACTION_PRINTER_OFF);
        }
    }

    private void closeGPrinter() {
        // Calling this when the port is already closed does nothing, so callers can run it on
        // every off event.
        if (mDevice.isDeviceOpen()) {
            mDevice.closePort();
        }
    }

    private void reConnect() {
        // Before the first openGPrinter call there is no address, and reconnecting does nothing.
        if (deviceMacAddress != null) {
            openGPrinter(deviceMacAddress);
        }
    }

    private void broadcastPrinterStatus(String actionMessage) {
        // The intent carries no component, so any receiver registered for PRINTER_ACTION_FILTER
        // gets it.
        Intent intent = new Intent();
        intent.putExtra(PRINTER_ACTION_FLAG, actionMessage);
        intent.setAction(PRINTER_ACTION_FILTER);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // The printer port is closed before the player is torn down.
        closeGPrinter();
        // The catch logs any exception from the player, for example when a pause command has
        // already set it to null. In that case the following focus abandon is skipped.
        try {
            player.stop();
            player.release();
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        } catch (Exception e) {
            Log.e(ZMService.class.getSimpleName(), "My own error:" + e.getMessage());
        }
    }

    /**
     * Registered by the music start command and abandoned by pause, loss and onDestroy. A gain
     * resumes a paused player. A lasting loss pauses and gives focus up. A transient loss only
     * pauses, keeping the player for a later gain.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    if (player != null && !player.isPlaying())
                        player.start();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time:
                    // pause playback and give up audio focus
                    if (player.isPlaying()) {
                        player.pause();
                    }

                    audioManager.abandonAudioFocus(audioFocusChangeListener);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time: pause playback
                    // without releasing the media player
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    break;

                case 0:
                    // No focus: pause playback
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    break;
            }
        }
    };
}
