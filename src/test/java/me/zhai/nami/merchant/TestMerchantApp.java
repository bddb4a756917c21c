package me.zhai.nami.merchant;

/**
 * Robolectric uses this in place of MerchantApp in tests: the app starts pointed at the backend
 * stand-in.
 */
public class TestMerchantApp extends MerchantApp {

    @Override
    public void onCreate() {
        TestBackend.get();
        super.onCreate();
    }
}
