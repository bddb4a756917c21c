/*
 * Supplies a contact string to a callback. While the cached copy in ContactUtils is under two days
 * old it is used; otherwise the string is fetched through the ApplicationAPI service. A successful
 * fetch is passed on and then cached. A failed or unsuccessful fetch falls back to whatever is
 * stored.
 */
package me.zhai.nami.merchant.views;

import android.content.Context;
import android.text.TextUtils;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.api.APIServiceGenerator;
import me.zhai.nami.merchant.api.ApplicationAPI;
import me.zhai.nami.merchant.datamodel.ContactWrapper;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.cacheutils.ContactUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContentCache {

    private ApplicationAPI mApplicationAPI;
    private Context mContext;

    public interface GotContactCallback {
        public void GotContact(String contact);
    }

    /**
     * The API client is built once per instance, so repeated getContact calls share it.
     */
    public ContentCache(Context context) {
        mContext = context;
        mApplicationAPI = APIServiceGenerator.generate(ApplicationAPI.class, mContext);
    }

    public void getContact(GotContactCallback cb) {

        // isInValid is true for a fresh cache, so this branch answers at once on the caller's
        // thread and sends no request.
        if (ContactUtils.isInValid(mContext)) {
            cb.GotContact(ContactUtils.get(mContext));
        } else {
            makeContactReq(cb);
        }
    }

    /**
     * cb is called later, once the response or error arrives. It may never be called, if the
     * fallback finds nothing stored.
     */
    private void makeContactReq(final GotContactCallback cb) {
        mApplicationAPI.getContacts(new Callback<ContactWrapper>() {
            @Override
            public void success(ContactWrapper contactWrapper, Response response) {
                if(contactWrapper.isSuccess()){
                    String contactContent = contactWrapper.getData().getContacts();
                    // The callback runs before the value is stored. On an unsuccessful response or
                    // a network failure, cb receives the last stored value, if any.
                    cb.GotContact(contactContent);
                    ContactUtils.put(mContext, contactContent);
                } else {
                    gotCachedContact(cb);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                gotCachedContact(cb);
            }
        });
    }

    /** Hands over the stored contact, possibly stale; with none stored, shows the network error. */
    private void gotCachedContact(GotContactCallback cb) {
        String contact = ContactUtils.get(mContext);
        if (TextUtils.isEmpty(contact)) {
            ShowUtils.show(R.string.net_error_message);
        } else {
            cb.GotContact(contact);
        }
    }
}
