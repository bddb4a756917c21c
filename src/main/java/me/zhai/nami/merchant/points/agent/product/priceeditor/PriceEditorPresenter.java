/*
 * Connects the price editor view to ProductResource. setProductId stores the id and loads price
 * info, then sends the view either to the no-change dialog or to the item list. modifyPriceInfo
 * turns the edited items into an id-to-price map and rejects any zero price. submitPrices reshapes
 * that map into the request body and posts it under the stored id. On success it broadcasts the
 * change before the view closes.
 */
package me.zhai.nami.merchant.points.agent.product.priceeditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.data.source.points.ProductPriceInfoModel;
import me.zhai.nami.merchant.data.source.points.ProductResource;
import me.zhai.nami.merchant.datamodel.CommonWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PriceEditorPresenter implements PriceEditorContract.Presenter {
    private PriceEditorContract.View mView;
    private ProductResource mProductResource;

    private int mProductId;

    public PriceEditorPresenter(ProductResource productResource, PriceEditorContract.View view) {
        mProductResource = productResource;
        mView = view;
        // Registering here means the view holds this presenter as soon as it is constructed.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public int getProductId() {
        return mProductId;
    }

    @Override
    public void setProductId(int id) {
        mProductId = id;
        // Each call starts a new load for the given id, and its results are sent straight to the
        // view.
        mProductResource.getPriceInfo(mProductId, new ProductResource.LoadPriceInfoCallback() {
            @Override
            public void priceInfoLoaded(boolean canBeModified, List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> infos) {
                if (!canBeModified) {
                    mView.priceModifyDeny();
                } else {
                    mView.initSubItems(infos);
                }
            }

            @Override
            public void priceInfoLoadFail(String errorMsg) {
                mView.showErrorMsg(errorMsg);
            }

            @Override
            public void networkError() {
                mView.networkUnavailable();
            }
        });
    }

    @Override
    public void submitPrices(Map<Integer, Double> priceMap) {
        // For example, {5=12.5, 7=3.0} becomes
        // {"priceList":[{"itemId":5,"price":12.5},{"itemId":7,"price":3.0}]}, with list order
        // following the HashMap's iteration.
        List<Map<String, Object>> priceList = new ArrayList<>();
        for (Map.Entry<Integer, Double> price : priceMap.entrySet()) {
            Map<String, Object> map = new HashMap<>();
            map.put("itemId", price.getKey());
            map.put("price", price.getValue());
            priceList.add(map);
        }
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("priceList", priceList);
        mProductResource.submitEditPrice(mProductId, queryMap, new Callback<CommonWrap>() {
            @Override
            public void success(CommonWrap commonWrap, Response response) {
                if (commonWrap.isSuccess()) {
                    // The broadcast goes out before priceChanged because priceChanged finishes the
                    // activity.
                    notifyAgentChanged();
                    mView.priceChanged();
                } else {
                    mView.showErrorMsg(commonWrap.getData().getError());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mView.showErrorMsg(error.getMessage());
            }
        });
    }

    @Override
    public Map<Integer, Double> modifyPriceInfo(List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> subItems) throws Exception {
        // An empty list gives an empty map; if two items share an id, the later item's price
        // replaces the earlier one.
        Map<Integer, Double> queryMap = new HashMap<>();
        for (ProductPriceInfoModel.DataEntity.AgentItemInfoEntity item : subItems) {
            double modifiedPrice = item.getModifiedPrice();
            // Only exactly zero is rejected, and the first zero item stops the loop with its
            // specification named in the message.
            if (modifiedPrice == 0) {
                String errorMsg = String.format(Locale.CHINA, "%s的售价不能为零", item.getSpecification());
                throw new Exception(errorMsg);
            }
            queryMap.put(item.getId(), modifiedPrice);
        }
        return queryMap;
    }

    @Override
    public void notifyAgentChanged() {
        mView.notifyAgentChanged();
    }
}
