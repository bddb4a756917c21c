package me.zhai.nami.merchant;

import java.lang.reflect.Field;

import backend.Backend;
import me.zhai.nami.merchant.api.APIServiceGenerator;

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

    /**
     * A fresh seed for each test. The app keeps its API adapters, with the context they were made
     * with, for the life of the process; each test has a new application, so they are made anew.
     */
    public static Backend reset() {
        Backend b = get();
        b.reset();
        try {
            for (String name : new String[]{"restAdapter", "shareAdapter"}) {
                Field field = APIServiceGenerator.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            // The orders tab's data sources keep the API they were made with, too.
            for (String name : new String[]{"OrderUnCompRemoteDataSource", "OrderCompletedDataSource",
                    "OrderAllDataSource", "NotificationResource", "BonusResource"}) {
                Field field = Class.forName("me.zhai.nami.merchant.data.source." + name).getDeclaredField("INSTANCE");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return b;
    }
}
