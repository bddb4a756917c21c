package me.zhai.nami.merchant;

import backend.Backend;

/** Starts the backend stand-in once on a free port of 127.0.0.1 and points the app at it. */
public final class TestBackend {

    private static Backend backend;

    public static synchronized Backend get() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("me.zhai.nami.merchant.api", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the given steps while the stand-in is down, then starts it again on the same port. */
    public static synchronized void offline(Runnable steps) {
        int port = get().port();
        backend.stop();
        try {
            steps.run();
        } finally {
            backend = Backend.start(port);
        }
    }

    /** A fresh seed for each test. */
    public static Backend reset() {
        Backend b = get();
        b.reset();
        return b;
    }
}
