/*
 * Lazily created singleton that turns the Retrofit callback of getSimpleItems into the three
 * GiftGotCallback outcomes. success true passes on the whole model, false passes only data.error,
 * and any Retrofit failure, including an HTTP error status, calls onNetworkError.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PersonalCenterAPI;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Remote GiftResource backed by PersonalCenterAPI.getSimpleItems.
 */
public class GiftRemoteDataSource implements GiftResource {

    private static GiftRemoteDataSource INSTANCE;
    private PersonalCenterAPI mPersonalCenterAPI;

    /**
     * Built from the application context, so MerchantApp.onCreate must run first.
     */
    private GiftRemoteDataSource() {
        mPersonalCenterAPI = APIServiceGenerator.generate(PersonalCenterAPI.class, MerchantApp.getAppContext());
    }

    public static GiftRemoteDataSource getINSTANCE() {
        if (INSTANCE == null)
            INSTANCE = new GiftRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void getGiftList(int page, int status, final GiftGotCallback callback) {
        // status is sent as isPresent: 1 for current activities, 0 for past ones.
        mPersonalCenterAPI.getSimpleItems(page, status, new Callback<GiftModel>() {
            @Override
            public void success(GiftModel giftModel, Response response) {
                // Example: a 200 reply with success false and an error message goes to
                // onGiftGotError with that message, not to onNetworkError.
                if (giftModel.isSuccess()) {
                    callback.onGiftLoaded(giftModel);
                } else {
                    callback.onGiftGotError(giftModel.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onNetworkError();
            }
        });
    }
}
