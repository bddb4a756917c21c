package me.zhai.nami.merchant.old;

import java.lang.reflect.Field;

import backend.Backend;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;

/** The common start of the old screens' tests. */
final class OldTests {

    private OldTests() {
    }

    /**
     * A fresh seed, the signed store signed in, and ButterKnife's click debounce open again: its
     * flag is static and is only reset by a runnable posted to the main looper, which a test that
     * ends right after a click leaves unrun.
     */
    static Backend signedIn() {
        Backend backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return backend;
    }
}
