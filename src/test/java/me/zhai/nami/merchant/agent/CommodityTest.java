/*
 * Tests the commodity library opened by the agent tab's floating button, where catalogs appear as
 * tabs over a ViewPager of list pages. It covers a sort chosen in a popup that also applies to a
 * page opened later, and applying to agent a product for its points cost. It also covers refusals
 * for too few points or too low a store level, which lead to rules pages, and an application still
 * recorded after the library is destroyed. Backend state is read under TestBackend's lock, and
 * store 101's agents are found in the agents list by product id.
 */
package me.zhai.nami.merchant.agent;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.State;
import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.points.agent.commodity.AgentRuleActivity;
import me.zhai.nami.merchant.points.agent.commodity.CommodityContainerActivity;
import me.zhai.nami.merchant.ui.activity.WebViewActivity;

import static me.zhai.nami.merchant.agent.Screens.row;
import static me.zhai.nami.merchant.agent.Screens.rows;
import static me.zhai.nami.merchant.agent.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The commodity library by catalog, its sort, applying to agent and the rules. */
@RunWith(RobolectricTestRunner.class)
public class CommodityTest {

    @Before
    public void setUp() {
        Screens.signIn();
    }

    /** Catalogs as tabs, a level sort that holds on a tab opened after it, and an application that spends the points. */
    @Test
    public void browseSortAndApply() {
        CommodityContainerActivity library = library();
        TabLayout tabs = (TabLayout) library.findViewById(R.id.catalog_tab_layout);
        // The three tabs are the catalogs, and page index i shows catalog i + 1, as pageView
        // matches it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("零食饮料", tabs.getTabAt(0).getText().toString());
        final RecyclerView list = page(library, 0);
        Wait.until(() -> rows(list) == 2);
        assertEquals("抹茶饼干", text(row(list, 0), R.id.item_name_tv));

        library.findViewById(R.id.sort_icon_tv).performClick();
        // The popup is read right after the click, with no wait, so the sort menu is expected to
        // show at once.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sort_by_class_wrap).performClick();
        Wait.until(() -> "脆皮海苔 10袋".equals(text(row(list, 0), R.id.item_name_tv)));
        // Page 2 is opened only after the sort was chosen on page 0; its expected first row shows
        // the sort carried over.
        final RecyclerView further = page(library, 2);
        Wait.until(() -> "无线鼠标".equals(text(row(further, 0), R.id.item_name_tv)));

        // After the level sort, row 0 is product 12, the product agentOf checks below.
        row(list, 0).findViewById(R.id.apply_agent_tv).performClick();
        MaterialDialog confirm = Screens.dialog();
        assertTrue(confirm.getContentView().getText().toString().startsWith("代理该商品需花费100积分"));
        Screens.positive(confirm);
        // The applied product leaves the list, which goes from 2 rows to 1.
        Wait.until(() -> rows(list) == 1);
        assertTrue(Screens.dialog().getContentView().getText().toString().startsWith("代理成功"));
        synchronized (TestBackend.get().lock()) {
            State state = TestBackend.get().state();
            // 320 points at the start minus the 100 the confirm dialog named gives 220.
            assertEquals(220, State.getInt(state.byId("accounts", 1), "points", -1));
            assertNotNull(agentOf(12));
        }
    }

    /** Too few points are refused with the app's own dialog, which leads to the rules. */
    @Test
    public void tooFewPointsLeadToTheRules() {
        CommodityContainerActivity library = library();
        final RecyclerView list = page(library, 2);
        Wait.until(() -> rows(list) == 2);
        // position throws when the name is missing, so an absent product fails here with its name.
        View mouse = row(list, position(list, "无线鼠标"));
        mouse.findViewById(R.id.apply_agent_tv).performClick();
        // The first dialog is the confirmation; the refusal dialog is awaited next, and its
        // positive button opens the rules screen.
        Screens.positive(Screens.dialog());
        Wait.until(() -> Screens.dialog().getContentView().getText().toString().startsWith("积分不足"));
        Screens.positive(Screens.dialog());
        AgentRuleActivity rules = Screens.next(library, AgentRuleActivity.class);
        assertTrue(text(rules.getWindow().getDecorView(), R.id.agent_rule_content).contains("积分"));
        synchronized (TestBackend.get().lock()) {
            // The refused application spent nothing, so account 1 still holds 320 points.
            assertEquals(320, State.getInt(TestBackend.get().state().byId("accounts", 1), "points", -1));
        }
    }

    /** The rules link of the library; a store level too low points to the level rules page. */
    @Test
    public void agentAndLevelRules() {
        CommodityContainerActivity library = library();
        library.findViewById(R.id.agent_rule_tv).performClick();
        assertNotNull(Screens.next(library, AgentRuleActivity.class));

        final RecyclerView list = page(library, 2);
        Wait.until(() -> rows(list) == 2);
        // This product is refused for store level, not points; the refusal's positive button opens
        // a WebViewActivity.
        row(list, position(list, "机械键盘")).findViewById(R.id.apply_agent_tv).performClick();
        Screens.positive(Screens.dialog());
        Wait.until(() -> Screens.dialog().getContentView().getText().toString().startsWith("店铺等级不足"));
        Screens.positive(Screens.dialog());
        // Wait.forNextActivity is used because the web page is started after the dialog closes.
        Intent web = Wait.forNextActivity(library);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        synchronized (TestBackend.get().lock()) {
            // No agent record exists for product 13 after the refusal.
            assertNull(agentOf(13));
        }
    }

    @Test
    public void anApplyAnsweredAfterTheLibraryIsLeftIsKept() {
        ActivityController<CommodityContainerActivity> library = libraryController();
        final RecyclerView list = page(library.get(), 0);
        Wait.until(() -> rows(list) == 2);
        row(list, position(list, "抹茶饼干")).findViewById(R.id.apply_agent_tv).performClick();
        // The stand-in answers once the library is gone.
        synchronized (TestBackend.get().lock()) {
            // The lock is held across confirming and destroying, so the apply request cannot be
            // answered until the library has been torn down.
            Screens.positive(Screens.dialog());
            library.pause().stop().destroy();
        }
        // Pending requests are allowed to finish before product 16 is looked up as an agent of
        // store 101.
        Wait.forRequests();
        synchronized (TestBackend.get().lock()) {
            assertNotNull(agentOf(16));
        }
    }

    /** The library as the agent tab's button opens it. */
    private static CommodityContainerActivity library() {
        return libraryController().get();
    }

    /**
     * Taps the floating button, builds the activity from the intent it started and sets it up,
     * then waits until the catalog tabs exist, so callers get a library with its catalogs loaded.
     */
    private static ActivityController<CommodityContainerActivity> libraryController() {
        HomeActivity home = Screens.agentTab();
        Screens.agentView(home).findViewById(R.id.fab).performClick();
        final ActivityController<CommodityContainerActivity> library = Robolectric.buildActivity(
                CommodityContainerActivity.class, Wait.forNextActivity(home)).setup();
        Wait.until(() -> ((TabLayout) library.get().findViewById(R.id.catalog_tab_layout)).getTabCount() > 0);
        return library;
    }

    private static RecyclerView page(CommodityContainerActivity library, int index) {
        final ViewPager pager = (ViewPager) library.findViewById(R.id.view_pager);
        // Switches without smooth scrolling so the page is selected at once; the wait then covers
        // its fragment view being created.
        pager.setCurrentItem(index, false);
        Wait.until(() -> pageView(pager, index) != null);
        return (RecyclerView) pageView(pager, index).findViewById(R.id.item_rv);
    }

    /**
     * Searches the child fragments of the container fragment for the one whose ARD_CATALOG_ID
     * argument equals index + 1; fragments without arguments or without a view are skipped, and
     * null is returned until the page exists.
     */
    private static View pageView(ViewPager pager, int index) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) pager.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getView() != null
                    && f.getArguments().getInt("ARD_CATALOG_ID") == index + 1) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Same scan as AgentListTest.position, but a missing name throws an AssertionError naming it
     * instead of returning -1.
     */
    private static int position(RecyclerView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            if (name.equals(text(row(list, i), R.id.item_name_tv))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Returns the first element of the agents list whose productId matches and whose storeId is
     * 101, or null. Missing fields read as 0, and callers hold the backend lock while reading.
     */
    private static Object agentOf(int productId) {
        for (com.google.gson.JsonElement e : TestBackend.get().state().list("agents")) {
            if (State.getInt(e.getAsJsonObject(), "productId", 0) == productId
                    && State.getInt(e.getAsJsonObject(), "storeId", 0) == 101) {
                return e;
            }
        }
        return null;
    }
}
