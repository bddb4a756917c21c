/*
 * Defines the two sides of the agent ranking screen. The view receives the ranked list, the own
 * store's entry and error notices. The presenter holds the selected sort label and loads the list
 * for it.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.personalcenter.AgentRankModel;

public interface AgentRankContract {

    interface View extends BaseView<Presenter> {

        void initAgentRankList(List<AgentRankModel.RankInfo> agentRankList, int selfStoreId);

        void initSelfRankInfo(AgentRankModel.RankInfo selfRankInfo);

        void showErrorMsg(String msg);

        void networkError();

    }

    interface Presenter extends BasePresenter {

        String getSortArgsSelect();

        void setSortArgsSelect(String args);

        String[] getSortArgsAll();

        void loadAgentRankList();

    }

}
