/*
 * Pairs the orders container view with its presenter: the presenter pushes notification and bonus
 * counts into the view and routes taps to view methods that open other screens.
 */
package me.zhai.nami.merchant.ordermanager;

import me.zhai.nami.merchant.base.BasePresenter;
import me.zhai.nami.merchant.base.BaseView;

public interface OrdersContainerContract {

  interface View extends BaseView<Presenter> {

    void setUnreadCount(int size);

    void setBonusCountFromFranky(int size);

    void showNotification();

    void showAnalysis();

    void showFrankyBonus();
}

  interface Presenter extends BasePresenter {

    void gotoAnalysisActivity();
    void gotoNotificationActivity();
    void gotoBonusShareActivity();
  }
}
