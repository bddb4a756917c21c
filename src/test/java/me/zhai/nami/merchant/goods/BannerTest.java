/*
 * Checks the store banners on the merchandise tab of the home screen: a tapped banner opens the
 * web page screen with that banner's address and title. A second test leaves the home screen while
 * the tab's requests are still unanswered, to show late answers do not crash it. Both lean on the
 * shared Goods helpers to open the tab and let its pending work settle.
 */
package me.zhai.nami.merchant.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Session;
import me.zhai.nami.merchant.TestBackend;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.ui.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchandise tab shows the store banners; a tap opens the banner's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Goods.SCREEN)
public class BannerTest {

    /** The first view under root that reacts to a tap. */
    private static View clickable(View root) {
        // Depth-first search in child order: a view with a click listener is returned before any
        // of its children, and null means nothing under root reacts to a tap.
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void leavingTheTabBeforeItsBannersAndCatalogsArriveDoesNotCrash() {
        TestBackend.reset();
        Session.signIn(Session.SIGNED_STORE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The stand-in answers once the home is gone.
        synchronized (TestBackend.get().lock()) {
            // With the backend's lock held, the tab's requests go out but stay unanswered until
            // the home screen is destroyed.
            controller.get().findViewById(R.id.tab_merchandise).performClick();
            Goods.settle();
            controller.pause().stop().destroy();
        }
        // The test passes if the answers delivered after destruction raise nothing.
        Wait.forRequests();
    }

    @Test
    public void bannerOpensItsPage() {
        HomeActivity home = Goods.openMerchandiseTab();
        final View slider = Goods.container(home).getView().findViewById(R.id.slider);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // Settles pending work on every poll, since the banners are filled in only after
                // their data arrives.
                Goods.settle();
                return slider.getVisibility() == View.VISIBLE && clickable(slider) != null;
            }
        });
        View banner = clickable(slider);
        assertNotNull(banner);
        banner.performClick();

        Intent page = Wait.forNextActivity(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The page of the banner tapped, under that banner's title (the slider may show either).
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        String title = ((TextView) web.findViewById(R.id.web_view_title_tv)).getText().toString();
        // The slider may show either banner first, so the expected title is picked from the loaded
        // address: one ending in summer must carry "夏日饮品节", any other "套餐上新指南".
        assertEquals(url.endsWith("summer") ? "夏日饮品节" : "套餐上新指南", title);
        assertTrue(url, url.equals("http://h5.example/#/activity/summer") || url.equals("http://h5.example/#/activity/package"));
    }
}
