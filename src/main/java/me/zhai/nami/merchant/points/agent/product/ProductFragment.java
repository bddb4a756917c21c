/*
 * Shows a product's details and drives the agent actions on it, as the passive view for a
 * presenter set through setPresenter. onViewCreated binds the views and then calls the presenter's
 * start, which calls back into the init methods to fill in the text, the photo slider and the
 * specification list. The confirm buttons of the dialogs call the presenter to apply, re-apply or
 * cancel. The presenter reports the result through applySuccessfully, the applyFail methods or
 * cancelAgent. The host learns through OnProductOperateListener whether sharing is allowed and
 * which action hint to show. One dialog field holds the current dialog, and each new dialog first
 * dismisses any that is showing.
 */
package me.zhai.nami.merchant.points.agent.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.points.ProductBannerModel;
import me.zhai.nami.merchant.data.source.points.ProductModel;
import me.zhai.nami.merchant.data.source.points.ProductSubItemModel;
import me.zhai.nami.merchant.points.agent.MyAgentFragment;
import me.zhai.nami.merchant.points.agent.agentshare.ShareActivity;
import me.zhai.nami.merchant.points.agent.commodity.AgentRuleActivity;
import me.zhai.nami.merchant.points.agent.commodity.CommodityFragment;
import me.zhai.nami.merchant.points.agent.product.priceeditor.PriceEditorActivity;
import me.zhai.nami.merchant.ui.activity.WebViewActivity;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.FullyLinearLayoutManager;

public class ProductFragment extends Fragment implements ProductContract.View {

    /**
     * Receives the share-enabled flag and action hint. initProductInfo and disableMainInfo call it
     * with no null check, so it must be set before the presenter starts.
     */
    private OnProductOperateListener onProductOperateListener;

    /**
     * Must be injected through setPresenter before onViewCreated runs, because onViewCreated calls
     * start on it.
     */
    private ProductContract.Presenter mPresenter;

    private TextView nameTv;
    private TextView priceInfoTv;
    private TextView originPriceTv;
    private TextView earnInfoTv;
    private TextView validPeriodTv;
    private TextView classNeedInfoTv;
    private TextView pointsNeedInfoTv;
    private TextView introTv;
    private TextView mScrollHintTv;

    private RecyclerView mSpecificationRv;

    private ImageView mArrowIv;

    private SliderLayout mProductPhotoSlider;

    /**
     * Holds only the most recently built dialog, so the show methods can dismiss it before
     * replacing it.
     */
    private MaterialDialog dialog;

    public void setOnProductOperateListener(OnProductOperateListener onProductOperateListener) {
        this.onProductOperateListener = onProductOperateListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mSpecificationRv = (RecyclerView) view.findViewById(R.id.specification_rv);
        mProductPhotoSlider = (SliderLayout) view.findViewById(R.id.product_photo_slider);
        mArrowIv = (ImageView) view.findViewById(R.id.arrow_iv);

        nameTv = (TextView) view.findViewById(R.id.product_name_tv);
        priceInfoTv = (TextView) view.findViewById(R.id.product_sell_price_tv);
        originPriceTv = (TextView) view.findViewById(R.id.product_origin_price_tv);
        earnInfoTv = (TextView) view.findViewById(R.id.product_percentage_tv);
        validPeriodTv = (TextView) view.findViewById(R.id.validity_tv);
        classNeedInfoTv = (TextView) view.findViewById(R.id.product_need_level_tv);
        pointsNeedInfoTv = (TextView) view.findViewById(R.id.product_need_credit_tv);
        introTv = (TextView) view.findViewById(R.id.product_intro_tv);
        mScrollHintTv = (TextView) view.findViewById(R.id.scroll_hint_tv);

        // Runs after every view is found, because start may call initProductInfo and the other
        // callbacks, which write into these fields straight away.
        mPresenter.start();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setPresenter(ProductContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        if (getView() == null) {
            return;
        }
    }

    @Override
    public void showErrorMsg(String message) {
        ShowUtils.show(message);
    }

    @Override
    public void initProductInfo(ProductModel.DataEntity data) {
        // Picks between two layouts. With an agent, it shows the expiry and a status-driven hint.
        // Without one, it shows the duration, required level and required points.
        boolean hasAgent = data.isHasAgent();

        nameTv.setText(data.getName());
        double minCommodityPrice = data.getMinCommodityPrice();
        double maxCommodityPrice = data.getMaxCommodityPrice();

        String priceInfoStr = String.format(Locale.CHINA, "售价: $%.2f", minCommodityPrice);

        // The prices are compared exactly as doubles. For example, min 12.5 and max 20 gives a
        // range with both ends at two decimals, while equal values give a single price.
        if (minCommodityPrice != maxCommodityPrice) {
            priceInfoStr = String.format(Locale.CHINA, "售价: $%.2f-%.2f", minCommodityPrice, maxCommodityPrice);
        }

        priceInfoTv.setText(priceInfoStr);
        originPriceTv.setText(String.format(Locale.CHINA, "原价: $%.2f", data.getOriginPrice()));

        double minEarn = data.getMinCommission();
        double maxEarn = data.getMaxCommission();

        // Follows the same single-or-range rule as the price, so min 3 and max 3 shows one amount.
        if (minEarn == maxEarn) {
            earnInfoTv.setText(String.format(Locale.CHINA, "提成: $%.2f", minEarn));
        } else {
            earnInfoTv.setText(String.format(Locale.CHINA, "提成: $%.2f-%.2f", minEarn, maxEarn));
        }

        introTv.setText(data.getIntroduction());

        if (hasAgent) {
            // Only status 2 enables sharing. Statuses 1 and 3 disable it with different hints, and
            // any other code sends nothing to the listener, so the host keeps its previous state.
            switch (data.getStatusCode()) {
                case 1:
                    onProductOperateListener.shareStatusChanged(false);
                    onProductOperateListener.operateHint(AgentOperateEnum.OFF_AGENT);
                    break;
                case 2:
                    onProductOperateListener.shareStatusChanged(true);
                    onProductOperateListener.operateHint(AgentOperateEnum.HAS_AGENT);
                    break;
                case 3:
                    onProductOperateListener.shareStatusChanged(false);
                    onProductOperateListener.operateHint(AgentOperateEnum.AGAIN_AGENT);
                    break;
            }
            // Keeps only the text before the first space of the expiry value. A value without a
            // space is shown whole.
            validPeriodTv.setText(String.format(Locale.CHINA, "有效期:%s", data.getExpiryDate().split(" ")[0]));
            classNeedInfoTv.setVisibility(View.GONE);
            pointsNeedInfoTv.setVisibility(View.GONE);
        } else {
            validPeriodTv.setText(String.format(Locale.CHINA, "兑换后有效期:%d天", data.getDuration()));
            validPeriodTv.setVisibility(View.VISIBLE);
            classNeedInfoTv.setText(String.format(Locale.CHINA, "所需等级: %d", data.getAgentLevel()));
            classNeedInfoTv.setVisibility(View.VISIBLE);
            // The integral is truncated by the int cast, so 150.9 is shown as 150.
            pointsNeedInfoTv.setText(String.format(Locale.CHINA, "所需积分: %d", (int) data.getAgentIntegral()));
            pointsNeedInfoTv.setVisibility(View.VISIBLE);
            onProductOperateListener.shareStatusChanged(false);
            onProductOperateListener.operateHint(AgentOperateEnum.NOT_AGENT);
        }
    }

    @Override
    public void initBannerInfo(List<ProductBannerModel.ResultListEntity> bannerList) {
        // Returns early when detached, because the screen width below needs the activity.
        if (getActivity() == null) {
            return;
        }

        mProductPhotoSlider.setVisibility(View.VISIBLE);

        List<String> urls = new ArrayList<>();

        for (ProductBannerModel.ResultListEntity banner : bannerList) {
            urls.add(banner.getPictureUrl());
        }

        mProductPhotoSlider.setVisibility(View.VISIBLE);
        int width = DensityUtil.getScreenWidth(getActivity());

        // Gives the slider a 4:3 box across the full width. For example, a 1080 px screen gives a
        // height of 810.
        int sliderHeight = (int) (width * 0.75);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sliderHeight);

        mProductPhotoSlider.setLayoutParams(lp);

        // Stops cycling before slides may be added, and the cycle is started again below on every
        // call.
        mProductPhotoSlider.stopAutoCycle();

        // The tag marks that the slides have already been added
        if (mProductPhotoSlider.getTag() == null) {
            // Each slide asks for a half-size thumbnail through a query on the picture URL. With
            // 1080 by 810, the query ends in 540x405.
            for (String url : urls) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                mProductPhotoSlider.addSlider(sliderView);

                int imgWidth = width / 2;
                int imgHeight = sliderHeight / 2;
                sliderView.image(url + "?imageMogr/v2/thumbnail/" + imgWidth + "x" + imgHeight);
            }
            // Stores the slide count, so later calls see a non-null tag and skip adding the same
            // slides again.
            mProductPhotoSlider.setTag(urls.size());
        }

        // Restarts the automatic paging with a 3000 ms period.
        mProductPhotoSlider.startAutoCycle(0, 3000, false);

        Handler handler = new Handler(Looper.getMainLooper());

        // Posts to the main looper so the indicator becomes visible 3000 ms later, after the first
        // cycle period.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProductPhotoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            }
        }, 3000);
    }

    @Override
    public void hideBanner() {
        mProductPhotoSlider.setVisibility(View.GONE);
    }

    @Override
    public void initSubItems(List<ProductSubItemModel.DataEntity> data) {
        // Rebuilds the adapter from the given list on each call, rather than updating an existing
        // one.
        ProductSubItemAdapter adapter = new ProductSubItemAdapter(data);

        mSpecificationRv.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mSpecificationRv.setAdapter(adapter);

        // Needs the root view to find the specification header. If the view is gone, the list is
        // still set but the header gets no click handler.
        if (getView() != null) {
            ViewGroup viewGroup = (ViewGroup) getView().findViewById(R.id.specification_rlly);
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap on the header flips the list between shown and hidden and swaps the
                    // arrow image to match.
                    if (mSpecificationRv.getVisibility() == View.VISIBLE) {
                        mSpecificationRv.setVisibility(View.GONE);
                        mArrowIv.setImageResource(R.drawable.content_down);
                    } else {
                        mSpecificationRv.setVisibility(View.VISIBLE);
                        mArrowIv.setImageResource(R.drawable.context_up);
                    }
                }
            });
        }
    }

    @Override
    public void disableSubItem() {
        if (getView() != null) {
            ViewGroup viewGroup = (ViewGroup) getView().findViewById(R.id.specification_rlly);
            // Replaces any toggle handler set by initSubItems, so tapping the header only shows a
            // message to refresh the page.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowUtils.show("加载子商品出错,请刷新页面");
                }
            });
        }
    }

    @Override
    public void setScrollHint(String scrollHint) {
        mScrollHintTv.setText(scrollHint);
    }

    @Override
    public void showAgentView() {
        // Reads the cost from the presenter when the dialog is built, so the text shows the value
        // at that moment.
        String agentInfoStr = String.format(Locale.CHINA, "代理商品需要花费%d积分,确定代理吗?", mPresenter.getAgentCostIntegral());

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new MaterialDialog.Builder(getActivity())
                .content(agentInfoStr)
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the positive button starts the apply request. The negative button
                        // just closes the dialog.
                        mPresenter.applyToSell();
                        super.onPositive(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void showReAgentView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Uses the same dialog pattern as showAgentView, but its confirm button calls reAgent.
        String agentInfoStr = String.format(Locale.CHINA, "再次代理商品需要花费%d积分,确定代理吗?", mPresenter.getAgentCostIntegral());
        dialog = new MaterialDialog.Builder(getActivity())
                .content(agentInfoStr)
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.reAgent();
                        super.onPositive(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void showPriceEditor() {
        // Opens the price editor for the product id held by the presenter.
        startActivity(PriceEditorActivity.getInstance(getActivity(), mPresenter.getProductId()));
    }

    @Override
    public void showShareView(ProductModel.DataEntity data) {
        double minEarn = data.getMinCommission();
        double maxEarn = data.getMaxCommission();

        // Builds the commission text without a label, using the same single-or-range rule as
        // initProductInfo, and passes it to the share screen with the product id.
        String earnInfo = String.format(Locale.CHINA, "$%.2f", minEarn);

        if (minEarn != maxEarn) {
            earnInfo = String.format(Locale.CHINA, "$%.2f-%.2f", minEarn, maxEarn);
        }
        startActivity(ShareActivity.getInstance(getActivity(), earnInfo, data.getId()));
    }

    @Override
    public void cancelAgent() {
        if (getActivity() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reloads the product, so initProductInfo runs again and updates the hint and share state
        // through the listener.
        mPresenter.loadProductInfo();
        // getView() must be non-null here. Only the activity is checked above.
        Snackbar.make(getView(), "已取消代理", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showCancelAgentDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The number of points that come back is read from the presenter before the confirmation
        // text is built.
        int returnIntegral = mPresenter.getReturnIntegral();

        String cancelInfo = String.format(Locale.CHINA, "取消代理后会返还您%d积分\n确定取消该商品代理权吗？", returnIntegral);

        dialog = new MaterialDialog.Builder(getActivity())
                .content(cancelInfo)
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPresenter.cancelAgent();
                        super.onPositive(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void showAgentOffInfo() {
        if (getActivity() == null) {
            return;
        }
        // Uses an indefinite length, so the message stays until it is dismissed or replaced.
        Snackbar.make(getView(), "商品正在补货,敬请期待", Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view callbacks once this fragment is detached from its activity.
        return getActivity() != null;
    }

    @Override
    public void notifyAgentChanged() {
        // Sends the intents built by the commodity list and the agent list fragments, so those
        // screens are told that agent status changed.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(CommodityFragment.getBroadCastIntent());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(MyAgentFragment.getBroadCastIntent());
    }

    @Override
    public void disableMainInfo() {
        // Disables sharing but leaves the action hint unchanged.
        onProductOperateListener.shareStatusChanged(false);
    }

    @Override
    public void applySuccessfully(String message) {
        if (getActivity() == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Reloads the product before showing the message, so the page already reflects the new
        // state behind the dialog.
        mPresenter.loadProductInfo();
        dialog = new MaterialDialog.Builder(getActivity())
                .content(message)
                .positiveText("去看看")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The confirm button goes to the home screen with AGENT_TAG set to true
                        // and finishes this activity, so back does not return here.
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("AGENT_TAG", true);
                        startActivity(intent);
                        getActivity().finish();
                        super.onPositive(dialog);
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void applyFailForPoints(String message) {
        if (getActivity() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog.Builder(getActivity())
                .content(message)
                .positiveText("去看看")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Opens the agent rule screen and then finishes this activity. This
                        // differs from the class failure case only in where it leads.
                        startActivity(new Intent(getActivity(), AgentRuleActivity.class));
                        super.onPositive(dialog);
                        getActivity().finish();
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void applyFailForClass(String message) {
        if (getActivity() == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new MaterialDialog.Builder(getActivity())
                .content(message)
                .positiveText("去看看")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Opens a web view titled with the rule heading at the URL stored in
                        // resources, then finishes this activity.
                        startActivity(WebViewActivity.getInstance(getActivity(), "规则说明", getString(R.string.exp_rule_url)));
                        super.onPositive(dialog);
                        getActivity().finish();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Implemented by the host, which initProductInfo and disableMainInfo drive. canShare is true
     * only for status 2, and hint names the action offered.
     */
    public interface OnProductOperateListener {
        void shareStatusChanged(boolean canShare);

        void operateHint(AgentOperateEnum hint);
    }
}
