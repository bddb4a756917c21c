/*
 * Supplies the merchandise-management page as a fragment that only inflates its container layout
 * and reports a fixed page id and title to BaseFragment.
 */
package me.zhai.nami.merchant.merchandisemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.base.BaseFragment;

public class MerchandiseContainerFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_merchandise_container, container, false);
  }

  @Override
  public int getPageId() {
    // Fixed page id, distinct from the 2 the orders page returns.
    return 10;
  }

  @Override
  public String getPageTitle() {
    return "商品管理";
  }
}
