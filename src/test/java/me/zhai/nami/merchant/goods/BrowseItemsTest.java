package me.zhai.nami.merchant.goods;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.ui.fragment.MerchandiseItemsFragment;

/** G1: the merchandise tab lists the store's items on shelf, by catalog. */
@RunWith(RobolectricTestRunner.class)
public class BrowseItemsTest {

    @Test
    public void browseByCatalog() {
        HomeActivity home = Goods.openMerchandiseTab();
        MerchandiseItemsFragment items = Goods.container(home).getMerchandiseItemsFragment();
        RecyclerView catalogs = (RecyclerView) items.getView().findViewById(R.id.catalog_rv);
        RecyclerView list = (RecyclerView) items.getView().findViewById(R.id.merchandise_item_list);
        Goods.waitForRows(catalogs, R.id.catalog_name, Arrays.asList("全部", "饮料", "零食"));
        Goods.waitForRows(list, R.id.merchandise_item_name_tv,
                Arrays.asList("可口可乐 330ml", "农夫山泉 550ml", "乐事薯片 原味 70g", "奥利奥 夹心饼干"));
    }
}
