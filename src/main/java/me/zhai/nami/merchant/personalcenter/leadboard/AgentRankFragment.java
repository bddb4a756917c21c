/*
 * Shows the agent ranking screen: a scrolling list driven by AgentRankAdapter plus a header
 * describing the merchant's own entry. onViewCreated wires the adapter and header views, then
 * calls mPresenter.start(), so setPresenter must already have run; the presenter's constructor
 * does this. Results come back through initSelfRankInfo and initAgentRankList. The fragment is
 * also the adapter's click listener. A row tap scrolls to and toggles that row, and the go-to
 * button records a tracking event and opens ProductActivity for the item id.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.AgentRankModel;
import me.zhai.nami.merchant.points.agent.product.ProductActivity;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.utils.TrackerUtils;

public class AgentRankFragment extends Fragment implements View.OnClickListener
        , AgentRankContract.View, AgentRankAdapter.OnItemClickListener {

    private AgentRankContract.Presenter mPresenter;
    private AgentRankAdapter mAgentRankAdapter;
    private RecyclerView agentRecyclerView;

    private CircleImageView mSelfLogoIv;
    private TextView mSelfMerchantNameTv;
    private TextView mSelfLvlTv;
    private TextView mSelfIncomeTv;
    private ImageView mSelfLvlIv;
    private ImageView mSelfFlagIv;
    private TextView mSelfRankDiffTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_agent_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        mAgentRankAdapter = new AgentRankAdapter();
        mAgentRankAdapter.setOnItemClickListener(this);

        agentRecyclerView = (RecyclerView) view.findViewById(R.id.agent_recycler_view);
        agentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        agentRecyclerView.setAdapter(mAgentRankAdapter);

        mSelfLogoIv = (CircleImageView) view.findViewById(R.id.self_logo_iv);
        mSelfMerchantNameTv = (TextView) view.findViewById(R.id.self_merchant_name_tv);
        mSelfLvlTv = (TextView) view.findViewById(R.id.self_lv_tv);
        mSelfIncomeTv = (TextView) view.findViewById(R.id.self_income_tv);
        mSelfLvlIv = (ImageView) view.findViewById(R.id.self_lv_logo_iv);
        mSelfFlagIv = (ImageView) view.findViewById(R.id.self_rank_flag_iv);
        mSelfRankDiffTv = (TextView) view.findViewById(R.id.self_rank_diff_tv);
        // Loading starts only after every header view and the list are looked up, because the
        // presenter's callback writes into them. mPresenter must be non-null by this point.
        mPresenter.start();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setPresenter(AgentRankContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(int checkedPosition) {
        // Scrolls the tapped row into view, then flips its expanded state through the adapter,
        // which rebinds only that row.
        agentRecyclerView.smoothScrollToPosition(checkedPosition);
        mAgentRankAdapter.addCheckedPosition(checkedPosition);
    }

    @Override
    public void onAgentClick(int agentItemId) {
        // The tracking event carries the item id under the key item_id with the event code "52",
        // before the product screen opens for the same id.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", agentItemId);
        TrackerUtils.trackNormalBtn(map, "52");
        startActivity(ProductActivity.getInstance(getActivity(), agentItemId));
    }

    @Override
    public void initAgentRankList(List<AgentRankModel.RankInfo> agentRankList, int selfStoreId) {
        // The list is scrolled to the top before the rows are replaced, so a reloaded ranking
        // starts at rank 1.
        agentRecyclerView.smoothScrollToPosition(0);
        mAgentRankAdapter.setRankInfoList(agentRankList, selfStoreId);
    }

    @Override
    public void initSelfRankInfo(AgentRankModel.RankInfo selfRankInfo) {
        // The callback can arrive after the fragment is detached. With no activity there is no
        // context to hand Picasso, so the header update is skipped.
        if (getActivity() == null) {
            return;
        }
        String merchantLogoURL = selfRankInfo.getHeadPath();
        // An empty head path falls back to the bundled logo, the same rule the list rows use.
        if (!TextUtils.isEmpty(merchantLogoURL)) {
            Picasso.with(getActivity())
                    .load(merchantLogoURL)
                    .into(mSelfLogoIv);
        } else {
            Picasso.with(getActivity())
                    .load(R.drawable.logo)
                    .into(mSelfLogoIv);
        }
        String lvlLogoURL = selfRankInfo.getExpLvImg();
        // The level image loads only when present. An empty one leaves whatever the view already
        // shows.
        if (!TextUtils.isEmpty(selfRankInfo.getExpLvImg())) {
            Picasso.with(getActivity())
                    .load(lvlLogoURL)
                    .into(mSelfLvlIv);
        }

        mSelfMerchantNameTv.setText(selfRankInfo.getStoreName());
        mSelfLvlTv.setText(String.format(Locale.CHINA, "Lv:%d", selfRankInfo.getExpLv()));
        mSelfIncomeTv.setText(String.format(Locale.CHINA, "销售额:%s", selfRankInfo.getMoneyLevel()));

        // The trend's sign chooses the flag and its absolute value is the number shown. For
        // example, -3 shows the down flag with "3", 2 shows the up flag with "2", and 0 shows the
        // fair flag with "0".
        int rankDiff = selfRankInfo.getAgentRankTrend();
        if (rankDiff < 0) {
            mSelfFlagIv.setImageResource(R.drawable.down_flag);
        } else if (rankDiff > 0) {
            mSelfFlagIv.setImageResource(R.drawable.up_flag);
        } else {
            mSelfFlagIv.setImageResource(R.drawable.fair_flag);
        }
        mSelfRankDiffTv.setText(String.valueOf(Math.abs(rankDiff)));
    }

    @Override
    public void showErrorMsg(String msg) {
        ShowUtils.show(msg);
    }

    @Override
    public void networkError() {

    }
}
