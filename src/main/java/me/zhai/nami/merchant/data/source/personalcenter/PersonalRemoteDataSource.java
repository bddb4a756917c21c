/*
 * Sends the personal-center reads and updates to a PersonalCenterAPI service built once with the
 * application context. Callers get the shared instance from getINSTANCE and then call any method
 * in any order, since no state is kept between calls. Each method builds whatever request body it
 * needs and returns without waiting; the outcome reaches the Retrofit Callback passed in.
 */
package me.zhai.nami.merchant.data.source.personalcenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.MerchantApp;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.PersonalCenterAPI;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ContactWrapper;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;
import me.zhai.nami.merchant.datamodel.updatestoreinfo.UpdateStoreOnOrOff;

import retrofit.Callback;
import retrofit.mime.TypedFile;

/**
 * Remote PersonalResource backed by PersonalCenterAPI. Each call is one request whose reply goes
 * straight to the caller's callback.
 */
public class PersonalRemoteDataSource implements PersonalResource {

    /**
     * Created by the first getINSTANCE call and returned unchanged by every later call.
     */
    private static PersonalRemoteDataSource INSTANCE;
    private PersonalCenterAPI mPersonalCenterAPI;

    private PersonalRemoteDataSource() {
        // Built only in the private constructor, so all calls through the shared instance use this
        // one API object.
        mPersonalCenterAPI = APIServiceGenerator.generate(PersonalCenterAPI.class, MerchantApp.getAppContext());
    }

    public static PersonalRemoteDataSource getINSTANCE() {
        if (INSTANCE == null)
            INSTANCE = new PersonalRemoteDataSource();
        return INSTANCE;
    }

    @Override
    public void loadPersonalInfo(Callback<UserProfileWrap> callback) {
        mPersonalCenterAPI.getProfile(callback);
    }

    @Override
    public void loadStoreInfo(Callback<StoreWrap> callback) {
        mPersonalCenterAPI.loadStoreInfo(callback);
    }

    @Override
    public void updateLightStatus(boolean isOpen, boolean needNotify, Callback<CommonWrap> callback) {
        mPersonalCenterAPI.updateLightStatus(new UpdateStoreOnOrOff(isOpen, needNotify), callback);
    }

    @Override
    public void updateBookStatus(boolean isBookable, Callback<CommonWrap> callback) {
        HashMap<String, Boolean> status = new HashMap<>();
        // The body is a one-entry map under the key isBookable; for example, passing false sends
        // isBookable mapped to false.
        status.put("isBookable", isBookable);
        mPersonalCenterAPI.updateBookStatus(status, callback);
    }

    @Override
    public void updateLogo(String logoPath, Callback<CommonWrap> callback) {
        Map<String, Object> options = new HashMap<>();
        // The file is always labelled image/png, whatever its real format, and is sent together
        // with an empty options map.
        mPersonalCenterAPI.setAvatar(options, new TypedFile("image/png", new File(logoPath)), callback);
    }

    @Override
    public void getContacts(Callback<ContactWrapper> callback) {
        mPersonalCenterAPI.getContacts(callback);
    }

    @Override
    public void shouldShowDialog(Callback<PushResultModel> callback) {
        // Only fetches the push state; deciding whether to show a dialog is left to the caller
        // reading the reply.
        mPersonalCenterAPI.isOpenPush(callback);
    }
}
