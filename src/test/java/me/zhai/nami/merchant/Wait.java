package me.zhai.nami.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Lets background tasks and network callbacks finish while the main looper runs. */
public final class Wait {

    public interface Condition {
        boolean met();
    }

    public static void until(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the requests the app has sent to end, and takes their answers. */
    public static void forRequests() {
        TestBackend.finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest toast shows this text. */
    public static void toast(final String text) {
        until(new Condition() {
            @Override
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static Intent forNextActivity(final Activity activity) {
        final Intent[] next = new Intent[1];
        until(new Condition() {
            @Override
            public boolean met() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
