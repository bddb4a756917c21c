/*
 * Shows two rankings, nationwide and for one city, each in its own RecyclerView with a
 * TopRankAdapter, plus a label naming the city. The presenter must be handed over through
 * setPresenter before the view is created, since onViewCreated starts it. The load result comes
 * back through initTopRankList or showErrorMsg.
 */
package me.zhai.nami.merchant.personalcenter.leadboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.data.source.personalcenter.TopRankModel;
import me.zhai.nami.merchant.utils.DensityUtil;
import me.zhai.nami.merchant.utils.ShowUtils;
import me.zhai.nami.merchant.views.StickyLinearLayoutManager;

public class TopRankFragment extends Fragment implements TopRankContract.View {

    private TextView cityTopTv;

    private TopRankContract.Presenter mPresenter;

    private TopRankAdapter mNationwideAdapter;

    private TopRankAdapter mCitywideAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_top_rank, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both layout managers share this one value from DensityUtil.dip2px for 192.
        int height = DensityUtil.dip2px(getActivity(),192);
        RecyclerView nationwideTopRv = view.findViewById(R.id.nationwide_rv);
        nationwideTopRv.setLayoutManager(new StickyLinearLayoutManager(getActivity(), height));
        mNationwideAdapter = new TopRankAdapter();
        nationwideTopRv.setAdapter(mNationwideAdapter);

        RecyclerView citywideTopRv = view.findViewById(R.id.citywide_rv);
        citywideTopRv.setLayoutManager(new StickyLinearLayoutManager(getActivity(), height));
        mCitywideAdapter = new TopRankAdapter();
        citywideTopRv.setAdapter(mCitywideAdapter);
        cityTopTv = view.findViewById(R.id.city_name_tv);

        // Started only after both adapters and the city label exist, because the load result calls
        // initTopRankList, which uses all three.
        mPresenter.start();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(TopRankContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initTopRankList(List<TopRankModel.TopItem> globalRankList, String cityName, List<TopRankModel.TopItem> cityRankList) {
        // Each list replaces its adapter's contents and redraws that adapter's rows.
        mNationwideAdapter.setTopRankItems(globalRankList);
        // A null city name prints as the text null after the dash, as String.format does for %s.
        cityTopTv.setText(String.format(Locale.CHINA,"城市冠军-%s",cityName));
        mCitywideAdapter.setTopRankItems(cityRankList);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ShowUtils.show(errorMsg);
    }
}
