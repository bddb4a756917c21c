package me.zhai.nami.merchant.old;

import backend.Backend;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;

/** The common start of the old screens' tests. */
final class OldTests {

    private OldTests() {
    }

    /** A fresh seed and the signed store signed in. */
    static Backend signedIn() {
        Backend backend = TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        return backend;
    }
}
