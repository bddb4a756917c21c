package me.zhai.nami.merchant;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric uses this in place of MerchantApp in tests: the app starts pointed at the backend
 * stand-in, and each test's requests end with the test.
 */
public class TestMerchantApp extends MerchantApp implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        TestBackend.get();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestBackend.finishRequests();
    }
}
