/*
 * Loads the agent ranking for the selected sort label and pushes it to the view. The constructor
 * registers the presenter with the view. Both start and setSortArgsSelect trigger
 * loadAgentRankList. The callback hands the own entry to the view before the list and passes that
 * entry's store id along for the row highlight.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import java.util.List;

import me.zhai.nami.merchant.data.source.personalcenter.AgentRankModel;
import me.zhai.nami.merchant.data.source.personalcenter.RankResource;

public class AgentRankPresenter implements AgentRankContract.Presenter {

    private RankResource mRankResource;
    private String mSortArgs = "周榜";
    private String[] mArgsAll = new String[]{"月榜", "周榜", "日榜"};
    private AgentRankContract.View mView;

    public AgentRankPresenter(RankResource rankResource, AgentRankContract.View view) {
        this.mRankResource = rankResource;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadAgentRankList();
    }

    @Override
    public String getSortArgsSelect() {
        return mSortArgs;
    }

    @Override
    public void setSortArgsSelect(String args) {
        // The new label takes effect at once, because a fresh load is started with it.
        mSortArgs = args;
        loadAgentRankList();
    }

    @Override
    public String[] getSortArgsAll() {
        return mArgsAll;
    }

    @Override
    public void loadAgentRankList() {
        // The three labels map to time types 2, 1 and 0 in mArgsAll order. Any other label keeps
        // the default 1, the same value as the preset label.
        int timeType = 1;
        switch (mSortArgs) {
            case "月榜":
                timeType = 2;
                break;
            case "周榜":
                timeType = 1;
                break;
            case "日榜":
                timeType = 0;
                break;
        }

        mRankResource.getAgentRankList(timeType, new RankResource.LoadAgentRankCallback() {
            @Override
            public void onAgentRankLoaded(List<AgentRankModel.RankInfo> agentRankList, AgentRankModel.RankInfo selfRankInfo) {
                // The own entry is shown first. Its store id is what the adapter compares each row
                // against to highlight the merchant's row.
                mView.initSelfRankInfo(selfRankInfo);
                mView.initAgentRankList(agentRankList, selfRankInfo.getStoreId());
            }

            @Override
            public void onAgentRankLoadError(String errorMsg) {
                // Failures are only forwarded. The view keeps whatever list and header it last
                // showed.
                mView.showErrorMsg(errorMsg);
            }

            @Override
            public void onNetworkError() {
                mView.networkError();
            }
        });
    }

}
