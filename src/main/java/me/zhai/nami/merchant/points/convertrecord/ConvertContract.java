/*
 * Declares the presenter and view roles for the paged conversion record screen. The presenter
 * loads a page by number. The view builds the list from the first page's data, appends rows from
 * later pages, toggles a loading indicator and shows errors.
 */
package me.zhai.nami.merchant.points.convertrecord;

import java.util.List;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;
import me.zhai.nami.merchant.data.source.points.ConvertRecordModel;

public interface ConvertContract {
    interface Presenter extends BasePresenter {
        void loadRecords(int page);
    }
    interface View extends BaseView<Presenter> {
        void initConvertRecords(ConvertRecordModel.DataEntity data);
        void addConvertRecords(List<ConvertRecordModel.DataEntity.ConvertRecord> convertRecords);
        void showLoadingIndicator(boolean active);
        void showErrorMsg(String errorMsg);
    }
}
