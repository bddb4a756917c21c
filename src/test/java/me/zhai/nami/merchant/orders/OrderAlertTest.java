/*
 * Checks that the alert sound follows pending orders. Home opens with three uncompleted orders,
 * and the ZMService start command the app sent is replayed into a service built by hand, whose
 * player is read by reflection to see it playing on loop. The pending order is then confirmed in
 * the test backend, and a push-refresh broadcast makes the app send the pause command. After that
 * the service has dropped its player and the old player has reached the END state.
 */
package me.zhai.nami.merchant.orders;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ordermanager.orders.OrdersUnComFragment;
import me.zhai.nami.merchant.service.ZMService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * While an order awaits confirmation the uncompleted tab has ZMService loop its alert; a push
 * refresh that finds none stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAlertTest {

    private Application app;

    @Before
    public void setUp() {
        TestBackend.reset();
        // The media info is registered only for the URI built from R.raw.ding, giving it a length
        // of 1000 ms so the shadow player can prepare that one source.
        app = RuntimeEnvironment.getApplication();
        // The device's audio: the alert sound the service plays by its resource number.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ding)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The next ZMService command the app sent. */
    private Intent nextServiceCommand(final String action) {
        // A one-slot array, because the anonymous Condition can only write through a captured
        // final variable.
        final Intent[] found = new Intent[1];
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                Intent next;
                // Drains the started-service queue, so commands with other actions are consumed
                // here and a later call can no longer see them.
                while ((next = shadowOf(app).getNextStartedService()) != null) {
                    if (action.equals(next.getAction())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(ZMService.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    private static MediaPlayer player(ZMService service) throws Exception {
        // Reads the service's private field named "player"; if that field is renamed, this lookup
        // throws NoSuchFieldException.
        Field f = ZMService.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(service);
    }

    @Test
    public void alertLoopsWhileAnOrderAwaitsConfirmationAndStopsWhenNoneDoes() throws Exception {
        HomeActivity home = OrdersScreen.openHome();
        OrdersScreen.waitForOrders(OrdersScreen.find(home, OrdersUnComFragment.class), 3);

        // Only create() runs here; each command then arrives as a startCommand call with rising
        // start ids 1 and 2.
        ServiceController<ZMService> service = Robolectric.buildService(ZMService.class).create();
        service.withIntent(nextServiceCommand(ZMService.ACTION_START_MUSIC)).startCommand(0, 1);
        MediaPlayer player = player(service.get());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // Changes the order under the backend lock, so the reload that the refresh broadcast
        // triggers finds no order awaiting confirmation.
        synchronized (TestBackend.get().lock()) {
            TestBackend.get().state().find("orders", "orderNo", "201606010001").addProperty("status", "已确认");
        }
        LocalBroadcastManager.getInstance(home)
                .sendBroadcast(new Intent("me.zhai.nami.merchant.PushReceiver.refreshKey"));
        service.withIntent(nextServiceCommand(ZMService.ACTION_PAUSE_MUSIC)).startCommand(0, 2);
        // The local reference still holds the old player, and END shows it was released, not
        // merely paused.
        assertNull(player(service.get()));
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
    }
}
