/*
 * Shows the overall ranking as a RecyclerView of stores and a header block with the current user's
 * own stats. The presenter is injected through setPresenter, which NormalRankPresenter's
 * constructor calls before the view exists. onViewCreated looks up every view and then calls
 * mPresenter.start(), so loaded results land on bound widgets. initRankList refreshes the adapter
 * and scrolls to the top, while initSelfRankInfo fills the header. Errors are passed to
 * ShowUtils.show.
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

import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.NormalRankModel;
import me.zhai.nami.merchant.utils.ShowUtils;

/**
 * @OVERVIEW: 综合排名界面
 */
public class NormalRankFragment extends Fragment implements View.OnClickListener, NormalRankContract.View {
    private RecyclerView recyclerView;
    private NormalRankAdapter mAdapter;
    /**
     * Must be set before onViewCreated, because start() is called there on this field.
     */
    private NormalRankContract.Presenter mPresenter;

    // 自身数据项
    private CircleImageView mSelfIv;
    private TextView mMerchantNameTv;
    private ImageView mLvlLogoIv;
    private TextView mLvlTv;
    private TextView mExpTv;
    private TextView mExpDiffTv;
    private TextView mSelfRankTv;
    private TextView mRankDiffTv;
    private ImageView mFlagIv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_normal_rank, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.normal_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NormalRankAdapter();
        recyclerView.setAdapter(mAdapter);

        // 初始化数据
        mSelfIv = (CircleImageView) view.findViewById(R.id.self_logo_iv);
        mMerchantNameTv = (TextView) view.findViewById(R.id.self_name_tv);
        mLvlLogoIv = (ImageView) view.findViewById(R.id.self_lv_logo_iv);
        mLvlTv = (TextView) view.findViewById(R.id.self_lv_tv);
        mExpTv = (TextView) view.findViewById(R.id.self_exp_tv);
        mExpDiffTv = (TextView) view.findViewById(R.id.self_exp_diff_tv);
        mSelfRankTv = (TextView) view.findViewById(R.id.self_rank_tv);
        mRankDiffTv = (TextView) view.findViewById(R.id.self_rank_diff_tv);
        mFlagIv = (ImageView) view.findViewById(R.id.self_rank_flag_iv);

        // Called only after every view is found, since the load it triggers calls back into
        // initRankList and initSelfRankInfo, which write to these views.
        mPresenter.start();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(android.view.View v) {

    }

    @Override
    public void setPresenter(NormalRankContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initRankList(List<NormalRankModel.Data.NormalRankItem> rankItems, int selfId) {
        // Replaces the list and scrolls back to the first rank, so switching the area filter shows
        // the top of the new list.
        mAdapter.initRankItems(rankItems, selfId);
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void initSelfRankInfo(NormalRankModel.Data.SelfNormalRankInfo selfNormalRankInfo) {
        // A result can arrive after the fragment has left its activity; Picasso needs the activity
        // as context, so the header update is skipped then.
        if (getActivity() == null) {
            return;
        }
        // 初始化自身数据项
        String headUrl = selfNormalRankInfo.getHeadPath();
        if (!TextUtils.isEmpty(headUrl)) {
            Picasso.with(getActivity()).load(selfNormalRankInfo.getHeadPath()).into(mSelfIv);
        } else {
            Picasso.with(getActivity()).load(R.drawable.logo).into(mSelfIv);
        }
        mMerchantNameTv.setText(selfNormalRankInfo.getMerchantName());
        // The level icon is loaded only when a path exists; otherwise the view keeps whatever
        // image it already had.
        if (!TextUtils.isEmpty(selfNormalRankInfo.getExpLvImg())) {
            Picasso.with(getActivity()).load(selfNormalRankInfo.getExpLvImg()).into(mLvlLogoIv);
        }
        mLvlTv.setText(String.format(Locale.CHINA, "Lv:%d", selfNormalRankInfo.getExpLv()));
        mExpTv.setText(String.format(Locale.CHINA, "经验:%d", selfNormalRankInfo.getExpValue()));

        mSelfRankTv.setText(String.valueOf(selfNormalRankInfo.getGeneralRank()));
        // Uses %s, so the difference is shown as its string form whatever type the getter returns.
        mExpDiffTv.setText(String.format(Locale.CHINA, "距离前一名还差经验:%s", selfNormalRankInfo.getExpDiffWithPre()));

        // The sign picks the flag and the magnitude is shown: -3 gives the down flag and "3", and
        // 0 gives the flat flag and "0".
        int rankDiff = selfNormalRankInfo.getGeneralRankTrend();
        if (rankDiff < 0) {
            mFlagIv.setImageResource(R.drawable.down_flag);
        } else if (rankDiff > 0) {
            mFlagIv.setImageResource(R.drawable.up_flag);
        } else {
            mFlagIv.setImageResource(R.drawable.fair_flag);
        }
        mRankDiffTv.setText(String.valueOf(Math.abs(rankDiff)));
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ShowUtils.show(errorMsg);
    }

    @Override
    public void showNetError() {
        ShowUtils.show("请检查您的网络连接");
    }
}
