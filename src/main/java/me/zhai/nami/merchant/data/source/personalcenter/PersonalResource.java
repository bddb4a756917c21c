package me.zhai.nami.merchant.data.source.personalcenter;

import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ContactWrapper;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;

import retrofit.Callback;

/**
 * Data the personal center reads and changes: profile, store, store light and booking state,
 * avatar, customer service contact and the once-a-day open-store push.
 */
public interface PersonalResource {

    void loadPersonalInfo(Callback<UserProfileWrap> callback);

    void loadStoreInfo(Callback<StoreWrap> callback);

    void updateLightStatus(boolean isOpen, boolean needNotify, Callback<CommonWrap> callback);

    void updateBookStatus(boolean isBookable, Callback<CommonWrap> callback);

    void updateLogo(String logoPath, Callback<CommonWrap> callback);

    void getContacts(Callback<ContactWrapper> callback);

    void shouldShowDialog(Callback<PushResultModel> callback);
}
