/*
 * Runs one of three fire-and-forget server calls on the IntentService worker thread, chosen by the
 * integer extra under REQ_TAG. The calls are made synchronously and their return values are
 * ignored; any exception is only logged. An intent without that extra is treated as the collection
 * request, and unknown codes do nothing. Only a collection confirm that returns without throwing
 * records HAS_CHECKED_COLLECTION in the default shared preferences.
 */
package me.zhai.nami.merchant.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.CollectionAPI;
import me.zhai.nami.merchant.api.StoreAPI;
import me.zhai.nami.merchant.utils.ShowUtils;

public class ZMIntentService extends IntentService {
    public static final String REQ_TAG = "REQ_TAG";
    public static final int REQ_TAG_FOR_COLLECTION = 1;
    public static final int REQ_TAG_FOR_CLAIM = 2;
    public static final int REQ_TAG_FOR_STORE_SHARE = 3;
    private static final String TAG = ZMIntentService.class.getSimpleName();

    public ZMIntentService() {
        // The name given here is used for the worker thread.
        super("SignService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ShowUtils.logI(TAG, "onHandleIntent");
        StoreAPI storeAPI = APIServiceGenerator.generate(StoreAPI.class, this);
        int reqCode = intent.getIntExtra(REQ_TAG, REQ_TAG_FOR_COLLECTION);
        switch (reqCode) {
            case REQ_TAG_FOR_COLLECTION:
                CollectionAPI collectionAPI = APIServiceGenerator.generate(CollectionAPI.class, this);
                try {
                    collectionAPI.confirm();
                    //save info to preference
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    final SharedPreferences.Editor editor = prefs.edit();
                    // Reached only after confirm returned, so a thrown exception leaves the flag
                    // unset; apply saves it in the background.
                    editor.putBoolean("HAS_CHECKED_COLLECTION", true);
                    editor.apply();
                } catch (Exception e) {
                    ShowUtils.logE(TAG, e.getMessage());
                }
                break;
            case REQ_TAG_FOR_CLAIM:
                HashMap<String, Boolean> queryOptions = new HashMap<>();
                // The contract call sends isSign set to true as its only query option.
                queryOptions.put("isSign", true);
                try {
                    storeAPI.signContract(queryOptions);
                } catch (Exception e) {
                    ShowUtils.logE(TAG, e.getMessage());
                }
                break;
            case REQ_TAG_FOR_STORE_SHARE:
                try {
                    storeAPI.pointStoreShare();
                } catch (Exception e) {
                    ShowUtils.logE(TAG, e.getMessage());
                }
                break;
            default:
                break;
        }

    }

}
