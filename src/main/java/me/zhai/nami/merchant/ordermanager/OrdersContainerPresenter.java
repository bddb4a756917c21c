/*
 * Feeds the orders container view with badge counts and routes its navigation requests. start
 * fires two independent Retrofit callbacks, one for notifications and one for bonuses, which may
 * complete in either order and each update only their own badge. The navigation methods simply
 * call back into the view.
 */
package me.zhai.nami.merchant.ordermanager;

import me.zhai.nami.merchant.data.source.BonusResource;
import me.zhai.nami.merchant.data.source.NotificationResource;
import me.zhai.nami.merchant.datamodel.FrankyBonusWrap;
import me.zhai.nami.merchant.datamodel.NotificationWrap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrdersContainerPresenter implements OrdersContainerContract.Presenter {

  private OrdersContainerContract.View mOrderView;
  private NotificationResource mNotificationResource;
  private BonusResource mBonusResource;

  public OrdersContainerPresenter(BonusResource bonusResource, NotificationResource notificationResource,
                                  OrdersContainerContract.View orderView) {
    mBonusResource = bonusResource;
    mNotificationResource = notificationResource;
    mOrderView = orderView;
    // Registers itself with the view here, so the view holds its presenter as soon as this object
    // is built.
    mOrderView.setPresenter(this);
  }

  @Override
  public void start() {
    // Both requests start at once; neither waits for the other.
    loadUnreadNotification();
    loadNewBonus();
  }

  private void loadUnreadNotification() {
    mNotificationResource.getNotifications(new Callback<NotificationWrap>() {
      @Override
      public void success(NotificationWrap notificationWrap, Response response) {
        if (notificationWrap.isSuccess()) {
          // The unread count is the size of the returned notification list; a reply that is not
          // successful leaves the badge unchanged.
          mOrderView.setUnreadCount(notificationWrap.getData().getNotifyList().size());
        }
      }

      // Request failures are ignored, so the badge keeps whatever it showed before.
      @Override
      public void failure(RetrofitError error) {

      }
    });
  }

  private void loadNewBonus() {
    mBonusResource.getBonusFromFranky(new Callback<FrankyBonusWrap>() {
      @Override
      public void success(FrankyBonusWrap frankyBonusWrap, Response response) {
        if (frankyBonusWrap.isSuccess()) {
          // The bonus count comes straight from getFrankyBonusSize rather than from a list size.
          mOrderView.setBonusCountFromFranky(frankyBonusWrap.getData().getFrankyBonusSize());
        }
      }

      @Override
      public void failure(RetrofitError error) {

      }
    });
  }

  @Override
  public void gotoAnalysisActivity() {
    mOrderView.showAnalysis();
  }

  @Override
  public void gotoNotificationActivity() {
    mOrderView.showNotification();
  }

  @Override
  public void gotoBonusShareActivity() {
    mOrderView.showFrankyBonus();
  }
}
