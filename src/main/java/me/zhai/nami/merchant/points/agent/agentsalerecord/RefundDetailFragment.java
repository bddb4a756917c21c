/*
 * Shows a single refund. It binds the layout's labels and thumbnail, starts its presenter once
 * those views exist, and fills them from the first after-sale item plus the refund fields when the
 * presenter delivers a RefundModel. The presenter must be set through setPresenter before the view
 * is created, because onViewCreated calls it straight away.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.points.RefundModel;
import me.zhai.nami.merchant.utils.ShowUtils;

public class RefundDetailFragment extends Fragment implements RefundDetailContract.View {

    private RefundDetailContract.Presenter mPresenter;

    private ViewGroup detailWrapper;
    private CircularProgressView progressView;
    private TextView itemNameTv;
    private ImageView itemLogoIv;
    private TextView itemPriceInfoTv;
    private TextView itemCountTv;
    private TextView translateNoTv;
    private TextView methodTv;
    private TextView statusTv;

    public RefundDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        detailWrapper = (ViewGroup) view.findViewById(R.id.detail_wrapper);
        progressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        itemNameTv = (TextView) view.findViewById(R.id.item_name_tv);
        itemLogoIv = (ImageView) view.findViewById(R.id.item_logo_iv);
        itemPriceInfoTv = (TextView) view.findViewById(R.id.item_price_info);
        itemCountTv = (TextView) view.findViewById(R.id.item_count);
        translateNoTv = (TextView) view.findViewById(R.id.translate_no_tv);
        methodTv = (TextView) view.findViewById(R.id.method_tv);
        statusTv = (TextView) view.findViewById(R.id.status_tv);

        // Start runs only after every view field is bound, because the presenter at once toggles
        // the indicator and may later call initData.
        mPresenter.start();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(RefundDetailContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ShowUtils.show(errorMsg);
    }

    @Override
    public void initData(RefundModel refundModel) {
        // The details wrapper becomes visible only when data arrives. Only the first after-sale
        // item is read, so a refund with several items shows just one of them.
        detailWrapper.setVisibility(View.VISIBLE);
        RefundModel.DataEntity.AgentOrderAftermarketItemsListEntity item = refundModel.getData().getAgentOrderAftermarketItemsList().get(0);

        itemNameTv.setText(item.getItemName());
        // The refund price is formatted to two decimals, so 12.5 becomes 12.50.
        itemPriceInfoTv.setText(String.format(Locale.CHINA, "退款金额:$%.2f", refundModel.getData().getRefundPrice()));
        itemCountTv.setText(String.valueOf(item.getQuantity()));


        // Picasso loads the thumbnail asynchronously and sets it on the image view when ready.
        Picasso.with(getContext()).load(item.getThumbUrl()).into(itemLogoIv);
        translateNoTv.setText(String.format(Locale.CHINA, "运货单号: %s", refundModel.getData().getAftermarketNo()));
        methodTv.setText(String.format(Locale.CHINA, "操作: %s", refundModel.getData().getType()));
        statusTv.setText(String.format(Locale.CHINA, "状态: %s", refundModel.getData().getStatus()));
    }

    @Override
    public void showLoadingIndicator(boolean isShow) {
        // The null check turns calls made before the views are bound into no-ops.
        if (progressView != null) {
            if (isShow) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
            }
        }
    }
}
