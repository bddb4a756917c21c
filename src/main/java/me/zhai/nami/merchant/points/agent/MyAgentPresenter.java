/*
 * Drives the agent list screen by turning the current sort choice, search keywords and page number
 * into a query for AgentResource, then routing each reply to MyAgentContract.View. Sort and
 * keyword state live in this presenter, and changing either one reloads from page 1. Page 1
 * replaces the list and toggles the loading indicator, while later pages are appended. The
 * per-item actions (re-apply, cancel, promotion image, share details) follow one pattern: each
 * sends a single request and maps success, a server-side failure or a network failure to a view
 * call. Several success handlers skip view updates when the view reports it is no longer active.
 */
package me.zhai.nami.merchant.points.agent;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.data.source.points.AgentModel;
import me.zhai.nami.merchant.data.source.points.AgentResource;
import me.zhai.nami.merchant.data.source.points.CommodityApplyResult;
import me.zhai.nami.merchant.data.source.points.CommodityCancelResult;
import me.zhai.nami.merchant.data.source.points.ShareInfoResult;
import me.zhai.nami.merchant.data.source.points.SpreadURLResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAgentPresenter implements MyAgentContract.Presenter {

    /**
     * Defaults to newest first, which loadAgents sends as type orderByCreatedAt with sortMethod
     * orderDesc.
     */
    private AgentSortType mSortBy = AgentSortType.DOWN_TIME;

    private AgentResource mAgentResource;

    private MyAgentContract.View mView;

    /**
     * Search text last given to setKeywords; when it is null or empty, no keywords entry is put in
     * the query.
     */
    private String keyWords;

    /**
     * The constructor registers itself on the view through setPresenter, so the view must already
     * exist and receives its presenter during construction.
     */
    public MyAgentPresenter(AgentResource agentResource,
                            MyAgentContract.View myAgentView) {
        mAgentResource = agentResource;
        mView = myAgentView;

        mView.setPresenter(this);
    }

    @Override
    public AgentSortType getSortBy() {
        return mSortBy;
    }

    /**
     * Reloading page 1 after storing the new order restarts the list, instead of appending pages
     * sorted a different way.
     */
    @Override
    public void setSortBy(AgentSortType mSortBy) {
        this.mSortBy = mSortBy;
        loadAgents(1);
    }

    @Override
    public void setKeywords(String keywords) {
        // The text is kept as given and sent with the page 1 reload that follows.
        this.keyWords = keywords;
        loadAgents(1);
    }

    /**
     * Builds the query map and fetches one page, treating page 1 as a fresh load and any other
     * number as a continuation. For example, UP_PRICE with keywords "tea" on page 2 gives {type=5,
     * sortMethod=0, keywords=tea, page=2}.
     */
    @Override
    public void loadAgents(final int page) {
        if (page == 1) {
            mView.showLoadingIndicator(true);
        }
        Map<String, Object> queryMap = new HashMap<>();

        // Maps each sort type to a field code and a direction from OrderConfig; a sort type not
        // listed here adds neither key.
        if (mSortBy == AgentSortType.UP_TIME) {
            queryMap.put("type", OrderConfig.orderByCreatedAt);
            queryMap.put("sortMethod", OrderConfig.orderAsc);
        }
        else if (mSortBy == AgentSortType.DOWN_TIME) {
            queryMap.put("type", OrderConfig.orderByCreatedAt);
            queryMap.put("sortMethod", OrderConfig.orderDesc);
        } else if (mSortBy == AgentSortType.UP_SALE) {
            queryMap.put("type", OrderConfig.orderBySales);
            queryMap.put("sortMethod", OrderConfig.orderAsc);
        } else if (mSortBy == AgentSortType.DOWN_SALE) {
            queryMap.put("type", OrderConfig.orderBySales);
            queryMap.put("sortMethod", OrderConfig.orderDesc);
        }else if (mSortBy == AgentSortType.UP_PRICE) {
            queryMap.put("type", OrderConfig.orderByPrice);
            queryMap.put("sortMethod", OrderConfig.orderAsc);
        }else if (mSortBy == AgentSortType.DOWN_PRICE) {
            queryMap.put("type", OrderConfig.orderByPrice);
            queryMap.put("sortMethod", OrderConfig.orderDesc);
        }

        if (keyWords != null && !TextUtils.isEmpty(keyWords)) {
            queryMap.put("keywords", keyWords);
        }


        // The page number is always sent, whatever sort or filter is set.
        queryMap.put("page", page);

        mAgentResource.getAgentList(queryMap, new Callback<AgentModel>() {
            @Override
            public void success(AgentModel AgentList, Response response) {
                // Replies that arrive while the view is inactive are dropped, so a late response
                // does not update it.
                if(mView.isActived()) {

                    if (AgentList.isSuccess()) {
                        // The first page passes the whole data object so the view can reset; later
                        // pages pass only the item list to append.
                        if (page == 1) {
                            mView.initAgents(AgentList.getData());
                        } else {
                            mView.addAgents(AgentList.getData().getAgentModelList());
                        }
                    } else {
                        // Only a page 1 load showed the indicator, so only that load hides it
                        // here; the error text comes from the response body.
                        if (page == 1) {
                            mView.showLoadingIndicator(false);
                        }
                        mView.showErrorMsg(AgentList.getData().getError());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (page == 1) {
                    mView.showLoadingIndicator(false);
                }
                // Network or conversion failures show Retrofit's own message.
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * Sends a re-apply request for the item id; on a successful reply, a result code picks which
     * view message is shown.
     */
    @Override
    public void reAgent(int id) {
        mAgentResource.reagent(id, new Callback<CommodityApplyResult>() {
            @Override
            public void success(CommodityApplyResult commodityApplyResult, Response response) {
                if (commodityApplyResult.isSuccess()) {
                    if(mView.isActived()) {
                        // Code 0 calls applySuccessfully, 1 calls applyFailForPoints and 2 calls
                        // applyFailForClass, each with the server's message; any other code shows
                        // nothing.
                        switch (commodityApplyResult.getData().getResult()) {
                            case 0:
                                mView.applySuccessfully(commodityApplyResult.getData().getMessage());
                                break;
                            case 1:
                                mView.applyFailForPoints(commodityApplyResult.getData().getMessage());
                                break;
                            case 2:
                                mView.applyFailForClass(commodityApplyResult.getData().getMessage());
                                break;
                        }
                    }
                } else {
                    mView.showErrorMsg(commodityApplyResult.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * The id is final so the callback can tell the view which item was cancelled once the server
     * confirms.
     */
    @Override
    public void cancelAgent(final int id) {
        mAgentResource.cancelAgent(id, new Callback<CommodityCancelResult>() {
            @Override
            public void success(CommodityCancelResult commodityCancelResult, Response response) {
                if (commodityCancelResult.isSuccess()) {
                    mView.cancelAgent(id);
                }else {
                    // Uses a fixed retry message, since no server error text is read for this
                    // result type.
                    mView.showErrorMsg("操作失败,请重试");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void scrollToTop() {
        mView.itemScrollTop();
    }

    @Override
    public void getSpreadUrl(int id) {
        mAgentResource.loadSpreadUrl(id, new Callback<SpreadURLResult>() {
            @Override
            public void success(SpreadURLResult SpreadURLResult, Response response) {
                if (SpreadURLResult.isSuccess()) {
                    if(mView.isActived()) {
                        String spreadURL = SpreadURLResult.getData().getSpreadImage();
                        // A successful reply still counts as failed when the image URL is null or
                        // empty, so the dialog only opens with an address to show.
                        if (spreadURL != null && !"".equals(spreadURL)) {
                            mView.showSpreadDialog(SpreadURLResult.getData().getSpreadImage());
                        } else {
                            mView.showErrorMsg("推广链接加载失败");
                        }
                    }
                } else {
                    mView.showErrorMsg(SpreadURLResult.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void getShareInfo(int id) {
        // Fetches the logo, title, description and share URL for one item and hands all four to
        // the view together.
        mAgentResource.getShareInfo(id, new Callback<ShareInfoResult>() {
            @Override
            public void success(ShareInfoResult shareInfoResult, Response response) {
                if (mView.isActived()) {
                    if (shareInfoResult.isSuccess()) {
                        mView.displayShare(shareInfoResult.getData().getItemLogo(), shareInfoResult.getData().getTitle(),
                                shareInfoResult.getData().getDescribe(), shareInfoResult.getData().getShareUrl());
                    } else {
                        mView.showErrorMsg(shareInfoResult.getData().getError());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void start() {
        loadAgents(1);
    }
}
