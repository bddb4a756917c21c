/*
 * Presenter for the points record screen. Its constructor stores the view and data source, then
 * registers itself with the view through setPresenter. start does nothing.
 */
package me.zhai.nami.merchant.points.pointsrecord;

import me.zhai.nami.merchant.data.source.points.PointsResource;

public class PointsPresenter implements PointsContract.Presenter {
    private PointsContract.View mView;
    private PointsResource mPointsResource;


    public PointsPresenter(PointsContract.View view, PointsResource pointsResource) {
        mPointsResource = pointsResource;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }
}
