/*
 * Callback that a paginated list calls to request its next page.
 */
package me.zhai.nami.merchant.views;

import android.view.View;

public interface OnListLoadNextPageListener {
    /**
     * 列表加载下一页
     *
     * @param view
     */
    void onLoadNextPage(View view);
}
