/*
 * Holds the selected area filter for the overall ranking, maps it to a numeric area type, and
 * requests data from RankResource. Results or errors are forwarded to the view. The constructor
 * registers the presenter with its view, and both start and setSortArgsSelect trigger a load.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import java.util.List;

import me.zhai.nami.merchant.data.source.personalcenter.NormalRankModel;
import me.zhai.nami.merchant.data.source.personalcenter.RankResource;

/**
 * @OVERVIEW: 综合排名表示层
 */

public class NormalRankPresenter implements NormalRankContract.Presenter {

    private RankResource mRankResource;
    private NormalRankContract.View mView;

    /**
     * The default equals the first option, so the toolbar and the popup highlight both show 全国
     * before any selection.
     */
    private String mSortArgs = "全国";
    private String[] mSortArgsAll = new String[]{
            "全国",
            "城市",
            "学校"
    };

    public NormalRankPresenter(RankResource rankResource, NormalRankContract.View view) {
        mRankResource = rankResource;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadNormalRankData();
    }

    @Override
    public String getSortArgsSelect() {
        return mSortArgs;
    }

    @Override
    public void setSortArgsSelect(String sortArgs) {
        mSortArgs = sortArgs;
        loadNormalRankData();

    }

    @Override
    public String[] getSortArgsAll() {
        return mSortArgsAll;
    }

    @Override
    public void loadNormalRankData() {
        // Maps 全国 to 1, 城市 to 2 and 学校 to 3. Any other text keeps the default 1, while a null
        // argument throws when switched on.
        int areaType = 1;
        switch (mSortArgs) {
            case "全国":
                areaType = 1;
                break;
            case "城市":
                areaType = 2;
                break;
            case "学校":
                areaType = 3;
                break;
        }
        mRankResource.getNormalRankList(areaType, new RankResource.LoadNormalRankCallback() {
            @Override
            public void onNormalRankLoaded(List<NormalRankModel.Data.NormalRankItem> rankItems, NormalRankModel.Data.SelfNormalRankInfo selfNormalRankInfo) {
                // The user's own store id from the self info becomes the adapter's highlight id,
                // and the list is set before the header.
                mView.initRankList(rankItems, selfNormalRankInfo.getStoreId());
                mView.initSelfRankInfo(selfNormalRankInfo);
            }

            @Override
            public void onNormalRankLoadError(String errorMsg) {
                mView.showErrorMsg(errorMsg);
            }

            @Override
            public void onNetworkError() {
                mView.showNetError();
            }
        });
    }
}
