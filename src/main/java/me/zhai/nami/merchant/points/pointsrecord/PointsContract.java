/*
 * Pairs a view and a presenter contract for points records, both adding nothing to their base
 * interfaces.
 */
package me.zhai.nami.merchant.points.pointsrecord;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;

public interface PointsContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
