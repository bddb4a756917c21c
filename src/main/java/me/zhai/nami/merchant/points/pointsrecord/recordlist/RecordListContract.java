/*
 * Defines the two sides of the record list screen. The presenter loads pages by number, and the
 * view shows progress, fills or extends the list, reports errors and says whether it is still
 * attached.
 */
package me.zhai.nami.merchant.points.pointsrecord.recordlist;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.PointsChangeLogModel;

public interface RecordListContract {
    interface Presenter extends BasePresenter {
        void loadRecords(int page);
    }

    interface View extends BaseView<Presenter> {
        void showLoadingIndicator(boolean active);

        void initData(PointsChangeLogModel.DataEntity dataEntity);

        void addModels(List<PointsChangeLogModel.DataEntity.MarkRecord> markRecordList);

        void showErrorMsg(String error);

        boolean isActived();
    }
}
