/*
 * Drives the personal-center screen by fetching the profile and store data through
 * PersonalResource and handing each result or error to the view. Every request is asynchronous
 * through a retrofit Callback, so results can arrive in any order after the call returns. The only
 * state kept is the store data, which is cached when its load succeeds and served later by
 * getStoreInfo. The light and book switches share one pattern: the button is disabled before the
 * request and re-enabled with the requested state on success or the previous state on failure.
 * shouldShowPushDialog queries the push setting before the light can be turned on.
 */
package me.zhai.nami.merchant.personalcenter;

import me.zhai.nami.merchant.data.source.personalcenter.PersonalResource;
import me.zhai.nami.merchant.data.source.personalcenter.PushResultModel;
import me.zhai.nami.merchant.datamodel.CommonWrap;
import me.zhai.nami.merchant.datamodel.ContactWrapper;
import me.zhai.nami.merchant.datamodel.StoreWrap;
import me.zhai.nami.merchant.datamodel.UserProfileWrap;
import me.zhai.nami.merchant.utils.ShowUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonalCenterPresenter implements PersonalCenterContract.Presenter {

    private PersonalResource mPersonalResource;
    private PersonalCenterContract.View mView;
    /**
     * Stays null until a store load succeeds, and is not cleared when a later load fails.
     */
    private StoreWrap.DataEntity mStoreInfo;

    public PersonalCenterPresenter(PersonalResource personalResource, PersonalCenterContract.View personalView) {
        mPersonalResource = personalResource;
        mView = personalView;
        // Registers with the view right away, so the view holds its presenter as soon as
        // construction ends.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Both requests start together, and either callback may run first; only the profile
        // request drives the loading indicator.
        loadPersonalInfo();
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        mPersonalResource.loadStoreInfo(new Callback<StoreWrap>() {
            @Override
            public void success(StoreWrap storeWrap, Response response) {
                // Results that arrive after the view has gone inactive are dropped.
                if (!mView.isActive()) return ;
                if (storeWrap.isSuccess()) {
                    mStoreInfo = storeWrap.getData();
                    mView.initStoreInfo(mStoreInfo);
                } else {
                    mView.loadInfoError();
                    // On an unsuccessful response the error text is read from the data payload, so
                    // that payload must be present.
                    mView.showErrorMsg(storeWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void loadPersonalInfo() {
        // Shown before the request and hidden again on both success and failure.
        mView.showLoadingIndicator(true);
        mPersonalResource.loadPersonalInfo(new Callback<UserProfileWrap>() {
            @Override
            public void success(UserProfileWrap userProfileWrap, Response response) {
                // Returns before hiding the indicator, because an inactive view is not touched at
                // all.
                if (!mView.isActive()) return;
                mView.showLoadingIndicator(false);
                if (userProfileWrap.isSuccess()) {
                    mView.initPersonalInfo(userProfileWrap.getData());
                } else {
                    mView.loadInfoError();
                    mView.showErrorMsg(userProfileWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showLoadingIndicator(false);
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public StoreWrap.DataEntity getStoreInfo() {
        // Returns null if the store load has not yet succeeded.
        return mStoreInfo;
    }

    @Override
    public void getPhoneNum() {
        mPersonalResource.getContacts(new Callback<ContactWrapper>() {
            @Override
            public void success(ContactWrapper contactWrapper, Response response) {
                if (contactWrapper.isSuccess()) {
                    // Passes the contact list to the view, which asks the user to confirm before
                    // calling.
                    mView.confirmToCall(contactWrapper.getData().getContacts());
                } else {
                    mView.showErrorMsg("获取客服电话出错,请重试");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void changeLightStatus(boolean isOpen, boolean needNotify) {
        // Disabling the button blocks repeat taps while the request is in flight.
        mView.disableLightBtn();
        mPersonalResource.updateLightStatus(isOpen, needNotify, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    // The first argument is the state to show, the second says whether the change
                    // succeeded, and needNotify is passed through unchanged. For example, a
                    // request to open (isOpen true) that fails re-enables the button showing
                    // closed (false).
                    mView.enableLightBtn(isOpen, true, needNotify);
                } else {
                    mView.enableLightBtn(!isOpen, false, needNotify);
                    // On this path the server's error goes through ShowUtils and not through the
                    // view.
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.enableLightBtn(!isOpen, false, needNotify);
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void changeBookStatus(boolean isChecked) {
        // Same disable, request, re-enable cycle as the light switch: a failed request to check
        // re-enables the button unchecked.
        mView.disableBookBtn();
        mPersonalResource.updateBookStatus(isChecked, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    mView.enableBookBtn(isChecked, true);
                } else {
                    mView.enableBookBtn(!isChecked, false);
                    ShowUtils.show(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.enableBookBtn(!isChecked, false);
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void uploadUserLogo(String logoPath) {
        // The dialog stays up until avatarUpdated reports the outcome, which happens on every
        // path.
        mView.showUploadingDialog();
        mPersonalResource.updateLogo(logoPath, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    mView.avatarUpdated(true);
                } else {
                    mView.showErrorMsg(commonWrap.getData().getError());
                    mView.avatarUpdated(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.avatarUpdated(false);
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void shouldShowPushDialog(boolean isChecked) {
        // Checking the switch first asks the server about push; unchecking closes at once with no
        // notification.
        if (isChecked) {
            mPersonalResource.shouldShowDialog(new Callback<PushResultModel>() {
                @Override
                public void success(PushResultModel pushResultModel, Response response) {
                    if (pushResultModel.isSuccess()) {
                        // If push is off, the dialog is shown and the light status is left
                        // unchanged; if push is on, the light opens with needNotify false.
                        if (!pushResultModel.getData().isPush()) {
                            mView.showPushDialog();
                        } else {
                            changeLightStatus(true, false);
                        }
                    } else {
                        // When the push query fails, the button is re-enabled in the off state, so
                        // the switch does not stay checked.
                        mView.enableLightBtn(false, false, false);
                        mView.showErrorMsg("获取开店信息出错,请点击重试");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mView.enableLightBtn(false, false ,false);
                    mView.showErrorMsg(error.getMessage());
                }
            });
        } else {
            changeLightStatus(false, false);
        }
    }
}
