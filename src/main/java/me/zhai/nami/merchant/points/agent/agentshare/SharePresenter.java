/*
 * Holds the earnings text and product id that ShareActivity sets, and on start shows the caption
 * and requests share info for that id through AgentResource. The constructor registers the
 * presenter with the view, so the view can call start once it resumes.
 */
package me.zhai.nami.merchant.points.agent.agentshare;

import me.zhai.nami.merchant.data.source.points.AgentResource;
import me.zhai.nami.merchant.data.source.points.ShareInfoResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SharePresenter implements ShareContract.Presenter {

    private ShareContract.View mView;
    private AgentResource mAgentResource;
    private String earnInfo;
    private int mProductId;

    public SharePresenter(AgentResource mAgentResource, ShareContract.View mView) {
        this.mAgentResource = mAgentResource;
        this.mView = mView;

        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Both setters must run before start; otherwise the caption gets null and the request uses
        // the field default id 0.
        mView.showEarnInfo(earnInfo);
        loadProductInfo(mProductId);
    }

    @Override
    public void setEarnInfo(String earn) {
        earnInfo = earn;
    }

    @Override
    public int getProductId() {
        return mProductId;
    }

    @Override
    public void setProductId(int id) {
        mProductId = id;
    }

    private void loadProductInfo(int productId) {

        mAgentResource.getShareInfo(productId, new Callback<ShareInfoResult>() {
            @Override
            public void success(ShareInfoResult shareInfoResult, Response response) {
                // A delivered response with isSuccess false shows the error text carried in its
                // data, while a transport failure shows the Retrofit message.
                if (shareInfoResult.isSuccess()) {
                    mView.prepareSharing(shareInfoResult);
                } else {
                    mView.showErrorMsg(shareInfoResult.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }
}
