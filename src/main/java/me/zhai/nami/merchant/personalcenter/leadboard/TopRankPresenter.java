/*
 * Maps the chosen period label to a number, asks RankResource for that period's rankings and
 * forwards the outcome to the view. Changing the label through setSortArgsSelect reloads at once.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import java.util.List;

import me.zhai.nami.merchant.data.source.personalcenter.RankResource;
import me.zhai.nami.merchant.data.source.personalcenter.TopRankModel;

public class TopRankPresenter implements TopRankContract.Presenter {

    private TopRankContract.View mView;

    private String mSortArgs = "周榜";
    private String[] mArgsAll = {"月榜","周榜","日榜"};

    private RankResource mRankResource;

    /**
     * Registers itself with the view here, so a view that is started afterwards already holds its
     * presenter.
     */
    public TopRankPresenter(RankResource rankResource, TopRankContract.View view){
        mView = view;
        mView.setPresenter(this);
        mRankResource = rankResource;
    }

    @Override
    public void start() {

        loadTopRankList();
    }

    @Override
    public String getSortArgsSelect() {
        return mSortArgs;
    }

    @Override
    public void setSortArgsSelect(String sortArgs) {
        mSortArgs = sortArgs;
        loadTopRankList();
    }

    @Override
    public String[] getSortArgsAll() {
        // Returns the field itself, so changing an element changes the labels this presenter
        // offers.
        return mArgsAll;
    }

    @Override
    public void loadTopRankList() {
        // A label outside the three cases keeps the default 1, the same code as the starting
        // label. A null label makes the string switch throw NullPointerException.
        int periodType = 1;
        switch (mSortArgs){
            case "周榜":
                periodType = 1;
                break;
            case "月榜":
                periodType = 2;
                break;
            case "日榜":
                periodType = 0;
                break;
        }
        mRankResource.getTopRankList(periodType,new RankResource.LoadTopRankCallback() {
            @Override
            public void onTopRankLoaded(List<TopRankModel.TopItem> globalRankList, String cityName, List<TopRankModel.TopItem> cityRankList) {
                mView.initTopRankList(globalRankList,cityName,cityRankList);
            }

            @Override
            public void onTopRankLoadError(String errorMsg) {
                mView.showErrorMsg(errorMsg);
            }

            @Override
            public void onNetworkError() {
                mView.showErrorMsg("网络连接失败，请检查网络");

            }
        });
    }
}
