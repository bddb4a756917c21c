/*
 * Shows an editable list of a product's item prices with a confirm footer and reacts to what the
 * presenter reports. The presenter loads the items and pushes them in through initSubItems. On
 * confirm, the edited items are read back from the adapter, validated and turned into an
 * id-to-price map by the presenter, then submitted. The presenter's callbacks then show toasts,
 * open the no-change dialog, broadcast an agent change, or close the hosting activity.
 * setPresenter must have run before onResume, because onResume calls start on the stored
 * presenter.
 */
package me.zhai.nami.merchant.points.agent.product.priceeditor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;
import me.zhai.nami.merchant.data.source.points.ProductPriceInfoModel;
import me.zhai.nami.merchant.points.agent.MyAgentFragment;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;
import me.zhai.nami.merchant.views.HeaderAndFooterRecyclerViewAdapter;

public class PriceEditorFragment extends BaseFragment implements PriceEditorContract.View, View.OnClickListener {
    private PriceEditorContract.Presenter mPresenter;
    private PriceEditorAdapter mAdapter;
    /**
     * Inflated in onCreateView and used in onViewCreated to find the confirm button, so
     * onCreateView must run first.
     */
    private View mFooterView;


    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters; the footer is not attached here
        // because the wrapping adapter adds it to the list.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_confirm, container, false);
        return inflater.inflate(R.layout.fragment_price_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mAdapter = new PriceEditorAdapter();
        TextView confirmBtn = (TextView) mFooterView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        // The wrapper puts the footer after the price rows, while mAdapter is kept separately so
        // its items can be set and read back.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        adapter.addFooterView(mFooterView);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        mPresenter.start();
        super.onResume();
    }

    @Override
    public void setPresenter(PriceEditorContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initSubItems(List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> data) {
        // Reached only when the presenter's load reports the price may be changed.
        mAdapter.setSubItems(data);
    }

    @Override
    public void priceChanged() {
        ShowUtils.show("价格修改完成");
        // Presenter callbacks can arrive after the fragment has left its activity, so this guard
        // avoids calling finish on null.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ShowUtils.show(errorMsg);
    }

    @Override
    public void loadProductFail() {
        ShowUtils.show("加载失败,请重试");
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    @Override
    public void notifyAgentChanged() {
        // The local broadcast uses MyAgentFragment's intent so that screen can refresh after a
        // successful price change.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(MyAgentFragment.getBroadCastIntent());
    }

    @Override
    public void networkUnavailable() {
    }

    /**
     * The dialog cannot be cancelled, so its confirm button, which closes the activity, is the
     * only way out.
     */
    @Override
    public void priceModifyDeny() {
        if (getActivity() == null) {
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("该商品暂时不允许改价")
                .cancelable(false)
                .positiveText("确认")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        getActivity().finish();
                        super.onPositive(dialog);
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Reads the items back from the adapter, including whatever prices the user
                // changed in the rows.
                List<ProductPriceInfoModel.DataEntity.AgentItemInfoEntity> subItems = mAdapter.getSubItems();
                try {
                    // If any item's price is zero this throws before anything is submitted, and
                    // the catch shows that item's message instead.
                    Map<Integer, Double> queryMap = mPresenter.modifyPriceInfo(subItems);
                    mPresenter.submitPrices(queryMap);
                    Map<String, Object> map = new HashMap<>();
                    map.put("item_id", mPresenter.getProductId());
                    // The tap is tracked once the request is sent, not once it succeeds.
                    TrackerUtils.trackNormalBtn(map, "36");
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMsg(e.getMessage());
                }
                break;
            default:
                break;
        }
    }
}
