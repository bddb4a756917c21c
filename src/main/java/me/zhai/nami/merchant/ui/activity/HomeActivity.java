/*
 * Hosts a four-tab bottom bar and swaps one of four fragments into R.id.container, and gives its
 * fragments two carts through CartInterface. A click on a tab container reaches setTabSelection,
 * which greys every tab and hides every fragment already created, then highlights the chosen tab.
 * It then adds that tab's fragment under a fixed tag on first use or shows the existing one, all
 * in one transaction. The tags let onCreate reconnect fragments the fragment manager restored, so
 * a re-created activity shows them instead of adding copies. The carts are read in onResume and
 * written back in onPause.
 */
package me.zhai.nami.merchant.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.ui.fragment.CartInterface;
import me.zhai.nami.merchant.ui.fragment.MerchandiseFragment;
import me.zhai.nami.merchant.ui.fragment.OrderHandlerFragment;
import me.zhai.nami.merchant.ui.fragment.PurchaseFragment;
import me.zhai.nami.merchant.ui.fragment.SelfFragment;
import me.zhai.nami.merchant.utils.CartUtils;
import me.zhai.nami.merchant.utils.FontHelper;

public class HomeActivity extends AppCompatActivity implements CartInterface {
  /**
   * Each tag is used twice, when its fragment is added and when onCreate looks it up after
   * re-creation, so both uses must stay identical.
   */
  private static final String TABORDERSTAG = "TABORDERSTAG";
  private static final String TABMERCHANDISETAG = "TABMERCHANDISETAG ";
  private static final String TABPUCHASETAG = "TABPUCHASETAG";
  private static final String TABSELFTAG = "TABSELFTAG";
  /**
   * Container views whose ids setTabSelection switches on; the injector sets the click handlers on
   * these views.
   */
  @InjectView(R.id.tab_orders) View tabOrders;
  /**
   * Shows one character from the icon font applied in onCreate; the character is swapped between a
   * grey-state one and a selected-state one.
   */
  @InjectView(R.id.tab_orders_img) TextView tabOrdersImg;
  @InjectView(R.id.tab_orders_title) TextView tabOrdersTitle;
  @InjectView(R.id.tab_merchandise) View tabMerchandise;
  @InjectView(R.id.tab_merchandise_img) TextView tabMerchandiseImg;
  @InjectView(R.id.tab_merchandise_title) TextView tabMerchandiseTitle;
  @InjectView(R.id.tab_purchase) View tabPurchase;
  @InjectView(R.id.tab_purchase_img) TextView tabPurchaseImg;
  @InjectView(R.id.tab_purchase_title) TextView tabPurchaseTitle;
  @InjectView(R.id.tab_self) View tabSelf;
  @InjectView(R.id.tab_self_img) TextView tabSelfImg;
  @InjectView(R.id.tab_self_title) TextView tabSelfTitle;
  /**
   * Set in onCreate before the first setTabSelection call, which needs it to begin a transaction.
   */
  private FragmentManager fragmentManager;
  /**
   * Both carts stay null until the first onResume, and stay null afterwards if CartUtils.get
   * returns null for their key.
   */
  private Cart selfCart;
  private Cart finalCart;
  /**
   * Each fragment stays null until its tab is first selected or onCreate finds it by tag;
   * hideFragments and the lazy checks rely on null meaning not added yet.
   */
  private OrderHandlerFragment orderHandlerFragment;
  private MerchandiseFragment merchandiseFragment;
  private PurchaseFragment purchaseFragment;
  private SelfFragment selfFragment;

  @OnClick(R.id.tab_orders)
  void orderHandler() {
    setTabSelection(tabOrders);
  }

  @OnClick(R.id.tab_merchandise)
  void merchandiseHandler() {
    setTabSelection(tabMerchandise);
  }

  @OnClick(R.id.tab_purchase)
  void purchaseHandler() {
    setTabSelection(tabPurchase);
  }

  @OnClick(R.id.tab_self)
  void selfHandler() {
    setTabSelection(tabSelf);
  }

  /**
   * Returns the cart most recently loaded in onResume; callers may get null before that or when
   * nothing is stored.
   */
  public Cart getSelfCart() {
    return selfCart;
  }

  /**
   * Example: with orders showing, a tap on merchandise greys all four tabs and hides orders. It
   * then highlights merchandise and, if merchandiseFragment is null, creates it and adds it under
   * TABMERCHANDISETAG; the hide and the add run in one commit. A view whose id matches no case
   * leaves every tab grey and every fragment hidden.
   */
  private void setTabSelection(View view) {
    int id = view.getId();
    int tabColor = getResources().getColor(R.color.style_color_primary);
    int grey = getResources().getColor(R.color.grey);

    // Greying every tab first means only the chosen tab ends up highlighted, whichever tab was
    // selected before.
    initSelection(grey);

    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    // The chosen fragment may be hidden here too; the show in the switch comes later in the same
    // transaction, so it ends up visible.
    hideFragments(fragmentTransaction);

    switch (id) {
      case R.id.tab_orders:
        tabOrdersImg.setText("\uE609");
        tabOrdersImg.setTextColor(tabColor);
        tabOrdersTitle.setTextColor(tabColor);
        // Fragments are built lazily, so a tab that is never opened never creates its fragment.
        if (orderHandlerFragment == null) {
          orderHandlerFragment = new OrderHandlerFragment();
          fragmentTransaction.add(R.id.container, orderHandlerFragment, TABORDERSTAG);
        } else {
          fragmentTransaction.show(orderHandlerFragment);
        }
        break;
      case R.id.tab_merchandise:
        tabMerchandiseImg.setText("\uE60A");
        tabMerchandiseImg.setTextColor(tabColor);
        tabMerchandiseTitle.setTextColor(tabColor);
        if (merchandiseFragment == null) {
          merchandiseFragment = new MerchandiseFragment();
          fragmentTransaction.add(R.id.container, merchandiseFragment, TABMERCHANDISETAG);
        } else {
          fragmentTransaction.show(merchandiseFragment);
        }
        break;
      case R.id.tab_purchase:
        tabPurchaseImg.setText("\uE607");
        tabPurchaseImg.setTextColor(tabColor);
        tabPurchaseTitle.setTextColor(tabColor);
        if (purchaseFragment == null) {
          purchaseFragment = new PurchaseFragment();
          fragmentTransaction.add(R.id.container, purchaseFragment, TABPUCHASETAG);
        } else {
          fragmentTransaction.show(purchaseFragment);
        }
        break;
      case R.id.tab_self:
        tabSelfImg.setText("\uE60B");
        tabSelfImg.setTextColor(tabColor);
        tabSelfTitle.setTextColor(tabColor);
        if (selfFragment == null) {
          selfFragment = new SelfFragment();
          fragmentTransaction.add(R.id.container, selfFragment, TABSELFTAG);
        } else {
          fragmentTransaction.show(selfFragment);
        }
        break;
    }
    // commit schedules the transaction; the hides and the add or show take effect together when it
    // runs, not when commit returns.
    fragmentTransaction.commit();
  }

  /**
   * Puts every tab into its unselected state: the grey-state icon character plus grey for both
   * icon and title.
   */
  private void initSelection(int grey) {

    tabOrdersImg.setText("\uE600");
    tabOrdersImg.setTextColor(grey);
    tabOrdersTitle.setTextColor(grey);

    tabMerchandiseImg.setText("\uE603");
    tabMerchandiseImg.setTextColor(grey);
    tabMerchandiseTitle.setTextColor(grey);

    tabPurchaseImg.setText("\uE604");
    tabPurchaseImg.setTextColor(grey);
    tabPurchaseTitle.setTextColor(grey);

    tabSelfImg.setText("\uE601");
    tabSelfImg.setTextColor(grey);
    tabSelfTitle.setTextColor(grey);
  }


  /**
   * Skips fragments that were never created, since hiding requires an existing fragment.
   */
  private void hideFragments(FragmentTransaction transaction) {
    if (orderHandlerFragment != null) transaction.hide(orderHandlerFragment);
    if (merchandiseFragment != null) transaction.hide(merchandiseFragment);
    if (purchaseFragment != null) transaction.hide(purchaseFragment);
    if (selfFragment != null) transaction.hide(selfFragment);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must hold every tab id bound by the injector and R.id.container, which receives
    // the fragments.
    setContentView(R.layout.activity_night_cat);

    // Must run before any field use; the font calls and setTabSelection below all read injected
    // views.
    ButterKnife.inject(this);

    // Configures the analytics agent and starts an update check; the session itself is reported in
    // onResume and onPause.
    MobclickAgent.openActivityDurationTrack(false);
    MobclickAgent.enableEncrypt(true);
    UmengUpdateAgent.setUpdateOnlyWifi(false);
    UmengUpdateAgent.update(this);

    // The icon font on each image view is what renders the characters set in initSelection and
    // setTabSelection as icons.
    FontHelper.applyFont(this, tabOrdersImg, "fonts/iconfont.ttf");
    FontHelper.applyFont(this, tabOrdersTitle, "fonts/Zhaimi-Medium.ttf");

    FontHelper.applyFont(this, tabMerchandiseImg, "fonts/iconfont.ttf");
    FontHelper.applyFont(this, tabMerchandiseTitle, "fonts/Zhaimi-Medium.ttf");

    FontHelper.applyFont(this, tabPurchaseImg, "fonts/iconfont.ttf");
    FontHelper.applyFont(this, tabPurchaseTitle, "fonts/Zhaimi-Medium.ttf");

    FontHelper.applyFont(this, tabSelfImg, "fonts/iconfont.ttf");
    FontHelper.applyFont(this, tabSelfTitle, "fonts/Zhaimi-Medium.ttf");

    fragmentManager = getSupportFragmentManager();

    // On re-creation the fragment manager restores fragments by itself; finding them by tag
    // reconnects the fields so setTabSelection shows them instead of adding a second copy. A tab
    // never opened before returns null and is created later as usual.
    if (savedInstanceState != null) {
      orderHandlerFragment =
          (OrderHandlerFragment) fragmentManager.findFragmentByTag(TABORDERSTAG);
      merchandiseFragment =
          (MerchandiseFragment) fragmentManager.findFragmentByTag(TABMERCHANDISETAG);
      purchaseFragment = (PurchaseFragment) fragmentManager.findFragmentByTag(TABPUCHASETAG);
      selfFragment = (SelfFragment) fragmentManager.findFragmentByTag(TABSELFTAG);
    }
    // Every create, including a re-creation, starts on the orders tab.
    setTabSelection(tabOrders);
  }


  @Override
  protected void onResume() {
    super.onResume();

    // Carts are reloaded on each resume, so the fragments see stored values whenever the activity
    // comes back to the front.
    selfCart = CartUtils.get(this, "jd");
    finalCart = CartUtils.get(this, "finalCart");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    // Only carts that were actually loaded are written back, so a null cart never overwrites what
    // is stored.
    if (selfCart != null) {
      CartUtils.set(this, selfCart, "jd");
    }
    if (finalCart != null) {
      CartUtils.set(this, finalCart, "finalCart");
    }
    MobclickAgent.onPause(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Gives fragments the cart loaded under "finalCart"; it is null before the first onResume.
   */
  @Override
  public Cart getFinalCart() {
    return finalCart;
  }
}
