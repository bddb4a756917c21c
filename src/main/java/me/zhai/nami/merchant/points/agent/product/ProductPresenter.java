/*
 * Loads one product's details, banner images and specification list through ProductResource and
 * passes each result to ProductContract.View, and sends the agent actions (cancel, apply,
 * re-apply) for the same product. Every request and tracking map reads productId when the call is
 * made, so setProductId must run before start(). productItem is filled only by a successful detail
 * load, and the share, integral and detail-URL methods read it afterwards. Each agent action
 * records a tracking event keyed by item_id before its request, then reports the outcome to the
 * view and may ask it to refresh agent state through notifyCommodityChanged.
 */
package me.zhai.nami.merchant.points.agent.product;

import java.util.HashMap;
import java.util.Map;

import me.zhai.nami.merchant.data.source.points.CommodityApplyResult;
import me.zhai.nami.merchant.data.source.points.CommodityCancelResult;
import me.zhai.nami.merchant.data.source.points.ProductBannerModel;
import me.zhai.nami.merchant.data.source.points.ProductModel;
import me.zhai.nami.merchant.data.source.points.ProductResource;
import me.zhai.nami.merchant.data.source.points.ProductSubItemModel;
import me.zhai.nami.merchant.utils.TrackerUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductPresenter implements ProductContract.Presenter {
    private ProductResource mProductResource;
    private ProductContract.View mView;
    /**
     * Stays 0 until setProductId is called, and 0 is then sent as the id in every request.
     */
    private int productId; // 商品ID
    /**
     * Null until loadProductInfo gets a successful response; getReturnIntegral and
     * getAgentCostIntegral dereference it directly, while getDetailURL checks it for null.
     */
    private ProductModel.DataEntity productItem; //商品本身

    public ProductPresenter(ProductResource mProductResource, ProductContract.View productView) {
        this.mProductResource = mProductResource;
        this.mView = productView;
        // Constructing the presenter is what wires the pair: the view gets this instance here, so
        // nothing else has to call setPresenter.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The three requests are sent one after another but complete asynchronously, so their
        // callbacks can reach the view in any order.
        loadProductInfo();
        loadProductBanner();
        loadProductSubItem();
    }

    @Override
    public int getProductId() {
        return productId;
    }

    @Override
    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public void loadProductInfo() {
        // Only this loader checks isActive; the banner and sub-item loaders send their requests
        // regardless of the view's state.
        if (mView.isActive()) {
            mView.showLoadingIndicator(true);
            mProductResource.getProductInfo(productId, new Callback<ProductModel>() {
                @Override
                public void success(ProductModel productModel, Response response) {
                    // The indicator switched on above is switched off in both callbacks, so it
                    // cannot stay visible after either outcome.
                    mView.showLoadingIndicator(false);
                    if (productModel.isSuccess()) {//加载商品详细信息成功
                        // Cached so later share, integral and detail-URL calls have the entity to
                        // read.
                        productItem = productModel.getData();
                        mView.initProductInfo(productModel.getData());
                    } else {
                        // A response that arrives but reports failure disables the main area
                        // without a message, unlike the network failure path below.
                        mView.disableMainInfo();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mView.showLoadingIndicator(false);
                    mView.disableMainInfo();
                    mView.showErrorMsg(error.getMessage());
                }
            });
        }
    }

    @Override
    public void loadProductSubItem() {
        // No loading indicator and no isActive check here; a network failure only shows the
        // message, while an unsuccessful response also disables the sub-item area.
        mProductResource.getSubItemInfo(productId, new Callback<ProductSubItemModel>() {
            @Override
            public void success(ProductSubItemModel productSubItemModel, Response response) {
                if (productSubItemModel.isSuccess()) {
                    mView.initSubItems(productSubItemModel.getData());
                } else {
                    mView.disableSubItem();
                    mView.showErrorMsg("加载规格时出错");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void loadProductBanner() {
        // As with sub-items, a network failure shows the message but leaves the banner visible;
        // only an unsuccessful response hides it.
        mProductResource.getBannerInfo(productId, new Callback<ProductBannerModel>() {
            @Override
            public void success(ProductBannerModel productBannerModel, Response response) {
                if (productBannerModel.isSuccess()) {
                    mView.initBannerInfo(productBannerModel.getData());
                } else {
                    mView.hideBanner();
                    mView.showErrorMsg("加载商品轮播图片出错");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void showShareDialog() {
        // The click is tracked before the view opens, and productItem is passed as is, so it may
        // still be null if the detail load has not succeeded.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", productId);
        TrackerUtils.trackNormalBtn(map, "44");
        mView.showShareView(productItem);
    }

    @Override
    public void cancelAgent() {
        // Tracking runs before the request, so attempts are counted whatever the server answers.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", productId);
        TrackerUtils.trackNormalBtn(map, "43");
        mProductResource.cancelAgent(productId, new Callback<CommodityCancelResult>() {
            @Override
            public void success(CommodityCancelResult commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    // The view updates its own agent state first, then notifyCommodityChanged asks
                    // it to refresh agent data.
                    mView.cancelAgent();
                    notifyCommodityChanged();
                } else {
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
    public void applyToSell() {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", productId);
        TrackerUtils.trackNormalBtn(map, "47");
        mProductResource.applyAgent(productId, new Callback<CommodityApplyResult>() {
            @Override
            public void success(CommodityApplyResult commodityApplyResult, Response response) {
                if (commodityApplyResult.isSuccess()) {
                    // The refresh is requested before the result code is read: 0 goes to
                    // applySuccessfully, 1 to applyFailForPoints, 2 to applyFailForClass, and any
                    // other code shows nothing although the refresh already ran.
                    notifyCommodityChanged();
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
                        default:
                            break;
                    }
                } else {
                    // The error text is read from the data entity of the unsuccessful response,
                    // not from a network error.
                    mView.showErrorMsg(commodityApplyResult.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public void reAgent() {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", productId);
        TrackerUtils.trackNormalBtn(map, "48");
        mProductResource.reagent(productId, new Callback<CommodityApplyResult>() {
            @Override
            public void success(CommodityApplyResult commodityApplyResult, Response response) {
                // Unlike applyToSell, the refresh is requested before the success check, so the
                // view is told to refresh even when the server reports failure.
                notifyCommodityChanged();
                if (commodityApplyResult.isSuccess()) {
                    // Same result-code mapping as applyToSell: 0 success, 1 and 2 the two failure
                    // callbacks, other codes ignored.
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
                        default:
                            break;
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

    @Override
    public int getReturnIntegral() {
        // Needs productItem from a successful detail load.
        return productItem.getReturnIntegral();
    }

    @Override
    public int getAgentCostIntegral() {
        // The cast narrows the value from getAgentIntegral to int; if it is a floating value such
        // as 12.9, the result is 12.
        return (int) productItem.getAgentIntegral();
    }

    @Override
    public void notifyCommodityChanged() {
        // Every agent action reaches the view's refresh through this one method.
        mView.notifyAgentChanged();
    }

    @Override
    public void showAgentOff() {
        mView.showAgentOffInfo();
    }

    @Override
    public void showCancelAgentDialog() { mView.showCancelAgentDialog();}

    @Override
    public void showPriceEditor() {
        mView.showPriceEditor();
    }

    @Override
    public void showReAgentDialog() {
        mView.showReAgentView();
    }

    @Override
    public void showAgentDialog() {
        mView.showAgentView();
    }

    @Override
    public String getDetailURL() {
        return productItem != null ? productItem.getRichText() : "";
    }

    @Override
    public void setScrollHint(String scrollHint) {
        mView.setScrollHint(scrollHint);
    }
}
