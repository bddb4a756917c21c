/*
 * Hosts four tab containers in one frame. Each is created on its first selection and is afterwards
 * only hidden or shown, so it keeps its state. Launch, a new intent and a tab click all end in
 * selectTab, which commits its transaction synchronously and then marks the matching tab button
 * selected. AGENT_TAG wins over COLLECTION_ADD_TAG; with neither, the current tab is kept, or
 * orders on a fresh start. After recreation, restoreTabs relinks the fragments the manager kept
 * under their "tab_" + index tags and gives the orders container a new presenter.
 */
package me.zhai.nami.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import me.zhai.nami.merchant.base.BaseActivity;
import me.zhai.nami.merchant.data.source.BonusResource;
import me.zhai.nami.merchant.data.source.NotificationResource;
import me.zhai.nami.merchant.ordermanager.OrdersContainerFragment;
import me.zhai.nami.merchant.ordermanager.OrdersContainerPresenter;
import me.zhai.nami.merchant.personalcenter.PersonalCenterFragment;
import me.zhai.nami.merchant.points.agent.AgentContainerFragment;
import me.zhai.nami.merchant.ui.fragment.MerchandiseContainerFragment;
import me.zhai.nami.merchant.utils.FontHelper;

/**
 * The home screen: orders, merchandise, my agent and me, one tab each. COLLECTION_ADD_TAG opens it
 * on merchandise and AGENT_TAG on my agent.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static final String COLLECTION_ADD_TAG = "COLLECTION_ADD_TAG";
    public static final String AGENT_TAG = "AGENT_TAG";

    /**
     * Tab indices double as positions in TAB_IDS and tabs, so their order must match the button
     * ids listed there.
     */
    public static final int TAB_ORDERS = 0;
    public static final int TAB_MERCHANDISE = 1;
    public static final int TAB_AGENT = 2;
    public static final int TAB_PERSONAL = 3;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so an older
     * instance being destroyed never wipes a newer one that has already set itself.
     */
    public static HomeActivity instance;

    private static final int[] TAB_IDS = {R.id.tab_orders, R.id.tab_merchandise, R.id.tab_agent, R.id.tab_personal};

    /**
     * A null slot means that tab's fragment has not been created or restored yet.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * Stays -1 until the first selectTab; tabFor reads -1 as "no tab yet" and picks orders.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_home);
        FontHelper.applyFont(this, findViewById(R.id.home_tab_bar), "fonts/Zhaimi-Medium.ttf");
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Must run before selectTab, or the empty tabs array would make selectTab create and add a
        // second copy of a tab the fragment manager already restored.
        if (savedInstanceState != null) {
            restoreTabs();
        }
        selectTab(tabFor(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest extras.
        setIntent(intent);
        // Only an already existing merchandise container is told about the new item; when it
        // doesn't exist yet, selectTab below creates it instead.
        if (intent.getBooleanExtra(COLLECTION_ADD_TAG, false) && tabs[TAB_MERCHANDISE] != null) {
            ((MerchandiseContainerFragment) tabs[TAB_MERCHANDISE]).getCollectionFragment().notifyNewCollectionAdded();
        }
        selectTab(tabFor(intent));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Example: extras with both AGENT_TAG and COLLECTION_ADD_TAG true give TAB_AGENT (2). With
     * neither, a first launch has current -1 and gets TAB_ORDERS (0), while later intents keep the
     * tab already shown.
     */
    private int tabFor(Intent intent) {
        if (intent.getBooleanExtra(AGENT_TAG, false)) {
            return TAB_AGENT;
        }
        if (intent.getBooleanExtra(COLLECTION_ADD_TAG, false)) {
            return TAB_MERCHANDISE;
        }
        return current < 0 ? TAB_ORDERS : current;
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view back to its tab index; a view id not in TAB_IDS selects nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous tab is hidden only when it differs from the new one, so reselecting the
        // current tab just shows it again.
        if (current >= 0 && tabs[current] != null && current != index) {
            transaction.hide(tabs[current]);
        }
        // On first selection the tab is created and added under the tag "tab_" + index, the tag
        // restoreTabs looks up. Later selections only show the existing fragment.
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                transaction.add(R.id.home_container, tabs[index], "tab_" + index);
            }
        } else {
            transaction.show(tabs[index]);
        }
        // commitNow applies the change before returning, so current and the button states below
        // never run ahead of the fragments.
        transaction.commitNow();
        // Exactly one button ends up selected: the one at index.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        current = index;
    }

    /** Takes back the tab containers kept by the fragment manager, all hidden. */
    private void restoreTabs() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Fragments come back by the same "tab_" + index tags that selectTab adds them with; a
            // tab that was never opened stays null.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab_" + i);
            if (tabs[i] != null) {
                // All restored tabs start hidden; the selectTab call in onCreate then shows the
                // chosen one.
                transaction.hide(tabs[i]);
            }
        }
        transaction.commitNow();
        // The restored orders container gets a fresh presenter, built the same way createTab
        // builds one for a new container.
        if (tabs[TAB_ORDERS] instanceof OrdersContainerFragment) {
            new OrdersContainerPresenter(BonusResource.getINSTANCE(), NotificationResource.getINSTANCE(), (OrdersContainerFragment) tabs[TAB_ORDERS]);
        }
    }

    /** The container of each tab. */
    private Fragment createTab(int index) {
        // Only the orders container gets a presenter here, wired to the shared bonus and
        // notification sources.
        switch (index) {
            case TAB_ORDERS:
                OrdersContainerFragment orders = OrdersContainerFragment.newInstance();
                new OrdersContainerPresenter(BonusResource.getINSTANCE(), NotificationResource.getINSTANCE(), orders);
                return orders;
            case TAB_MERCHANDISE:
                return new MerchandiseContainerFragment();
            case TAB_AGENT:
                return new AgentContainerFragment();
            case TAB_PERSONAL:
                return new PersonalCenterFragment();
            default:
                return null;
        }
    }

    @Override
    public String getPageTitle() {
        return "首页";
    }

    @Override
    public int getPageId() {
        return 0;
    }
}
