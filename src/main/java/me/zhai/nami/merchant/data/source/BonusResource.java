/*
 * Lazily created singleton that builds its RedPacketsAPI client once and forwards the share
 * request to it. The result goes straight to the caller's Retrofit callback.
 */
package me.zhai.nami.merchant.data.source;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.RedPacketsAPI;
import me.zhai.nami.merchant.datamodel.FrankyBonusWrap;

import retrofit.Callback;

/**
 * The platform red packets offered to the store for sharing.
 */
public class BonusResource {

    private static BonusResource INSTANCE;
    private RedPacketsAPI redPacketsAPI;

    /**
     * MerchantApp.onCreate must have run first, since the client is built from the context it
     * stores.
     */
    private BonusResource() {
        redPacketsAPI = APIServiceGenerator.generate(RedPacketsAPI.class, MerchantApp.getAppContext());
    }

    public static BonusResource getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new BonusResource();
        }
        return INSTANCE;
    }

    public void getBonusFromFranky(Callback<FrankyBonusWrap> callback) {
        redPacketsAPI.getSubsidiesShare(callback);
    }
}
