/*
 * Pairs the overall-ranking view and presenter interfaces. The view receives the ranked list with
 * the user's id, the user's own summary and error messages. The presenter exposes the selected
 * sort argument, all options, a setter and a data load.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.personalcenter.NormalRankModel;

/**
 * @OVERVIEW: 综合排名界面契约类
 */

public interface NormalRankContract {
    interface View extends BaseView<Presenter> {

        void initRankList(List<NormalRankModel.Data.NormalRankItem> rankItems, int selfId);

        void initSelfRankInfo(NormalRankModel.Data.SelfNormalRankInfo selfNormalRankInfo);

        void showErrorMsg(String errorMsg);

        void showNetError();
    }

    interface Presenter extends BasePresenter {

        String getSortArgsSelect();

        void setSortArgsSelect(String sortArgs);

        String[] getSortArgsAll();

        void loadNormalRankData();
    }
}
