/*
 * Loads gift pages from a GiftResource for one status and hands them to the view. Page 1 shows the
 * refresh spinner and goes to initGiftList, later pages go to addGiftList, and both error
 * callbacks end in showMsg.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;
import me.zhai.nami.merchant.data.source.personalcenter.GiftResource;

public class GiftPresenter implements GiftContract.Presenter {

    private GiftResource mGiftResource;
    private GiftContract.View mView;
    private int status;

    public GiftPresenter(GiftResource giftResource, GiftContract.View view, int status) {
        mGiftResource = giftResource;
        this.status = status;
        mView = view;
        // Registers itself with the view at construction, so the view has its presenter before it
        // can trigger a load.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadGiftList(1);
    }

    @Override
    public void loadGiftList(final int page) {
        // Only page 1 uses the refresh spinner; later pages rely on the list's loading footer,
        // which showMsg resets on failure.
        if (page == 1) {
            mView.showLoading(true);
        }
        mGiftResource.getGiftList(page, status, new GiftResource.GiftGotCallback() {
            @Override
            public void onGiftLoaded(GiftModel giftModel) {
                if (page == 1) {
                    mView.showLoading(false);
                    mView.initGiftList(giftModel);
                } else {
                    mView.addGiftList(giftModel.getData().getResultList());
                }
            }

            @Override
            public void onGiftGotError(String errorMsg) {
                if (page == 1) {
                    mView.showLoading(false);
                }
                mView.showMsg(errorMsg);
            }

            @Override
            public void onNetworkError() {
                if (page == 1) {
                    mView.showLoading(false);
                }
                mView.showMsg("网络出错,请重试");
            }
        });
    }
}
