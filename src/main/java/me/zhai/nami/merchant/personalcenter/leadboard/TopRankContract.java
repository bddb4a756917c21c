/*
 * Pairs the ranking screen with its presenter. The presenter picks a period label from
 * getSortArgsAll and loads data. The view receives a nationwide list, a city name and a city list,
 * or an error text.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.personalcenter.TopRankModel;

public interface TopRankContract {

    interface View extends BaseView<Presenter>{

        void initTopRankList(List<TopRankModel.TopItem> globalRankList,String cityName,List<TopRankModel.TopItem> cityRankList);

        void showErrorMsg(String errorMsg);
    }

    interface Presenter extends BasePresenter{

        void setSortArgsSelect(String args);

        String getSortArgsSelect();

        String[] getSortArgsAll();

        void loadTopRankList();
    }

}
