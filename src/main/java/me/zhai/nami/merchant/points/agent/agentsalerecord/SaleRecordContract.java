/*
 * Pairs the sale record view with a paged loader. The view takes the first page's data object
 * through initData and later pages' record lists through addRecords, and it also shows errors and
 * a loading indicator.
 */
package me.zhai.nami.merchant.points.agent.agentsalerecord;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.SaleRecordModel;

public interface SaleRecordContract {
    interface View extends BaseView<Presenter> {
        void showErrorMsg(String errorMsg);

        void initData(SaleRecordModel.DataEntity data);

        void addRecords(List<SaleRecordModel.DataEntity.SaleRecordResult> records);

        void showLoadingIndicator(boolean isShow);
    }

    interface Presenter extends BasePresenter {
        void loadRecords(int page);
    }
}
