package me.zhai.nami.merchant.data.source.personalcenter;

/**
 * Entry point to access the sample gifts the store hands out.
 */
public interface GiftResource {

    /**
     * Each request ends in exactly one of these methods.
     */
    interface GiftGotCallback {

        void onGiftLoaded(GiftModel giftModel);

        void onGiftGotError(String errorMsg);

        void onNetworkError();
    }

    /**
     * One page of gift activities; status 1 lists the current ones, 0 the past ones.
     */
    void getGiftList(int page, int status, GiftGotCallback callback);
}
