/*
 * Pairs the gift-list presenter, which loads gifts by page number, with a view that either starts
 * from a whole model or appends one page of gifts, and that also shows messages and a loading
 * state.
 */
package me.zhai.nami.merchant.personalcenter.giftsend;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.personalcenter.GiftModel;

public interface GiftContract {

    interface Presenter extends BasePresenter{
        void loadGiftList(int page);
    }

    interface View extends BaseView<Presenter>{
        void initGiftList(GiftModel model);
        void addGiftList(List<GiftModel.Gift> resultList);
        void showMsg(String msg);
        void showLoading(boolean active);
    }

}
