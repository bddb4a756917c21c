package me.zhai.nami.merchant;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.Backend;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import retrofit.RestAdapter;

/** Starts the backend stand-in once on a free port of 127.0.0.1 and points the app at it. */
public final class TestBackend {

    /** APIServiceGenerator's static adapters, one per server. */
    private static final String[] ADAPTERS = {"restAdapter", "shareAdapter"};

    private static Backend backend;
    private static final Set<ThreadPoolExecutor> requestExecutors = new HashSet<>();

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
     * A fresh seed for each test, and the app's process-wide state as at its start. The app keeps its API adapters and its data sources (the
     * singletons INSTANCE under data/source), with the context they were made with, for the life of
     * the process; each test has a new application, so they are made anew.
     */
    public static Backend reset() {
        Backend b = get();
        b.reset();
        try {
            for (String name : ADAPTERS) {
                clear(APIServiceGenerator.class.getDeclaredField(name));
            }
            // ButterKnife's click debounce is a static flag, reopened only by a runnable posted to
            // the main looper, which a test that ends right after a click leaves unrun.
            Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
            List<Path> files = new ArrayList<>();
            Path classes = null;
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path sources = Paths.get(entry, "me/zhai/nami/merchant/data/source");
                if (Files.isDirectory(sources)) {
                    classes = Paths.get(entry);
                    try (Stream<Path> walk = Files.walk(sources)) {
                        files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
                    }
                }
            }
            for (Path file : files) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                for (Field field : Class.forName(name, false, TestBackend.class.getClassLoader()).getDeclaredFields()) {
                    if (field.getName().equals("INSTANCE") && Modifier.isStatic(field.getModifiers())
                            && !Modifier.isFinal(field.getModifiers())) {
                        clear(field);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return b;
    }

    /**
     * Waits for the requests a test leaves running to end, so that their answers land on this
     * test's main looper, which Robolectric empties, and not in the next test's setup. Screens
     * may keep a service of an earlier test's adapter, so every adapter's threads are watched.
     */
    static void finishRequests() {
        try {
            Field executor = RestAdapter.class.getDeclaredField("httpExecutor");
            executor.setAccessible(true);
            for (String name : ADAPTERS) {
                Field field = APIServiceGenerator.class.getDeclaredField(name);
                field.setAccessible(true);
                Object adapter = field.get(null);
                if (adapter != null) {
                    requestExecutors.add((ThreadPoolExecutor) executor.get(adapter));
                }
            }
            long end = System.currentTimeMillis() + 10000;
            int quiet = 0;
            while (quiet < 2 && System.currentTimeMillis() < end) {
                quiet++;
                for (ThreadPoolExecutor pool : requestExecutors) {
                    if (pool.getActiveCount() > 0) {
                        quiet = 0;
                    }
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Field field) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(null, null);
    }
}
