/*
 * Starts single screens of the old app one at a time after OldTests.signedIn has prepared the
 * backend. start builds an intent for a class and runs the activity to resumed. row and text are
 * static helpers that OldHomeTest also uses: row forces a fixed measure and layout on a
 * RecyclerView so its rows exist as views, and text reads a TextView's string. Tests fill forms or
 * tap entries, wait for list or chart contents, and check backend tables under the backend lock.
 */
package me.zhai.nami.merchant.old;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.State;
import me.zhai.nami.merchant.DateRange;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;
import me.zhai.nami.merchant.datamodel.Cart;
import me.zhai.nami.merchant.ui.activity.AnalysisActivity;
import me.zhai.nami.merchant.ui.activity.ExperienceRuleActivity;
import me.zhai.nami.merchant.ui.activity.FeedbackActivity;
import me.zhai.nami.merchant.ui.activity.LeaderBoardActivity;
import me.zhai.nami.merchant.ui.activity.PurchaseSearchActivity;
import me.zhai.nami.merchant.utils.CartUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's single screens, each started by an intent to its declared activity. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = OldTests.signedIn();
    }

    /**
     * This is package-visible and static so other tests in this package can start screens the same
     * way.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }


    /**
     * The list is measured at an exact 480 by 4000 and then laid out, so rows that fit in that
     * height are bound. A position outside that area makes findViewByPosition return null.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void experienceRulesLoadTheRulesPage() {
        ExperienceRuleActivity rules = start(ExperienceRuleActivity.class);
        WebView web = rules.findViewById(R.id.web_view);
        // The shadow WebView records the last URL it was asked to load without fetching it. That
        // URL must be the rules page.
        assertEquals("http://h5.dev.example/#/h5/experience_documentation", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentWithItsType() {
        final FeedbackActivity feedback = start(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.feedback_title)).setText("打印机");
        ((TextView) feedback.findViewById(R.id.content)).setText("小票打不出来");
        ((TextView) feedback.findViewById(R.id.contact)).setText("13800000000");
        ((android.widget.Spinner) feedback.findViewById(R.id.feedback_type)).setSelection(5);
        feedback.findViewById(R.id.feedback_submit).performClick();
        Wait.toast("提交成功");
        // A successful submit finishes the screen.
        assertTrue(feedback.isFinishing());
        synchronized (backend.lock()) {
            com.google.gson.JsonArray sent = backend.state().list("feedbacks");
            JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
            assertEquals("打印机", State.getStr(last, "title", null));
            // "商品问题", the sixth type, is sent as 6.
            assertEquals(6, State.getInt(last, "type", -1));
        }
    }

    @Test
    public void feedbackWithAnEmptyFieldIsNotSent() {
        int before;
        synchronized (backend.lock()) {
            // The count is taken before the screen starts, so the check below proves that nothing
            // was added.
            before = backend.state().list("feedbacks").size();
        }
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.feedback_title)).setText("打印机");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // With only the title filled, the form is refused by a toast before any request is sent.
        assertEquals("内容不能留空!", ShadowToast.getTextOfLatestToast());
        synchronized (backend.lock()) {
            assertEquals(before, backend.state().list("feedbacks").size());
        }
    }

    @Test
    public void leaderBoardRanksStoresAndShowsTheOwnRank() {
        final LeaderBoardActivity board = start(LeaderBoardActivity.class);
        final RecyclerView list = board.findViewById(R.id.recycler_view);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // onResume and the area spinner's first selection each load the board: both answers are in before a tap.
        Wait.forRequests();
        // Country board by sales: the seed's best seller first, the own store 12th, shown below.
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 0 is the seed's best seller, with 300 orders.
        assertEquals("李四的夜猫店", text(row(list, 0), R.id.store_school_name));
        assertEquals("300", text(row(list, 0), R.id.order_num));
        assertEquals(View.VISIBLE, board.findViewById(R.id.self_info_center_v).getVisibility());
        assertEquals("12", text(board.getWindow().getDecorView(), R.id.self_crown_tv));

        // The drawer's response-time entry re-sorts: the quickest store first.
        board.findViewById(R.id.time_board).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "褚四的夜猫店".equals(text(row(list, 0), R.id.store_school_name));
            }
        });
        assertEquals("响应时间", text(board.getWindow().getDecorView(), R.id.order_by_title_tv));

        // A store with no figures yet (and so no logo) is placed last; the school board sums each school.
        synchronized (backend.lock()) {
            // Removing store 101's stats record leaves the own store with no figures for the next
            // load.
            backend.state().list("rankingStats").remove(backend.state().find("rankingStats", "storeId", 101));
        }
        board.findViewById(R.id.order_num_board).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return "李四的夜猫店".equals(text(row(list, 0), R.id.store_school_name));
            }
        });
        // Index 11 is the last of the 12 rows, where the store without figures must now sit.
        assertEquals("张三的夜猫店", text(row(list, 11), R.id.store_school_name));
        board.findViewById(R.id.school).performClick();
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // Switching to the school board collapses the stores into one row per school,
                // three in the seed.
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("示例大学", text(row(list, 0), R.id.store_school_name));
    }

    @Test
    public void analysisChartsTheLastEightDays() {
        synchronized (backend.lock()) {
            // Copying an existing order keeps all its other fields valid. The new number, today's
            // date and the price of 12.5 then make it the only sale on today's point.
            JsonObject today = State.copy(backend.state().find("orders", "orderNo", "201606010002")).getAsJsonObject();
            today.addProperty("orderNo", "209912160001");
            today.addProperty("createdAt", java.time.LocalDate.now() + " 12:00:00");
            today.addProperty("totalPrice", 12.5);
            backend.state().list("orders").add(today);
        }
        AnalysisActivity analysis = start(AnalysisActivity.class);
        final LineChartView sales = analysis.findViewById(R.id.sales_chart);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                // The default view has eight daily points, oldest first. Index 7 is today's 12.5,
                // and index 0 is a day with no orders.
                return sales.getLineChartData().getLines().get(0).getValues().size() == 8;
            }
        });
        List<PointValue> points = sales.getLineChartData().getLines().get(0).getValues();
        assertEquals(12.5f, points.get(7).getY(), 0.001f);
        assertEquals(0f, points.get(0).getY(), 0.001f);
        assertTrue(text(analysis.getWindow().getDecorView(), R.id.dateSelected).startsWith("显示日期："));

        // A range chosen in the date picker: a day a point, 21.0 on May 31 and 12.5 + 12.0 on June 1.
        DateRange.choose(analysis, R.id.choice, "2016-05-31", "2016-06-01");
        assertEquals("显示日期：2016-05-31 至 2016-06-01", text(analysis.getWindow().getDecorView(), R.id.dateSelected));
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return sales.getLineChartData().getLines().get(0).getValues().size() == 2;
            }
        });
        points = sales.getLineChartData().getLines().get(0).getValues();
        assertEquals(21f, points.get(0).getY(), 0.001f);
        assertEquals(24.5f, points.get(1).getY(), 0.001f);
        // A range whose start is after its end is refused with an error toast.
        DateRange.choose(analysis, R.id.choice, "2016-06-01", "2016-05-31");
        Wait.toast("出现错误");
    }

    @Test
    public void purchaseSearchFindsGoodsAndSetsTheirQuantity() {
        org.robolectric.android.controller.ActivityController<PurchaseSearchActivity> controller =
                Robolectric.buildActivity(PurchaseSearchActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), PurchaseSearchActivity.class)).setup();
        final PurchaseSearchActivity search = controller.get();
        search.findViewById(R.id.search_icon_tv).performClick();
        // Searching with an empty keyword is refused with the string resource's toast.
        assertEquals(search.getString(R.string.keyword_could_not_be_empty), ShadowToast.getTextOfLatestToast());

        ((TextView) search.findViewById(R.id.query_edit_text)).setText("可乐");
        search.findViewById(R.id.search_icon_tv).performClick();
        final RecyclerView list = search.findViewById(R.id.result_list);
        Wait.until(new Wait.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("可口可乐 330ml*24", text(row(list, 0), R.id.tv_goods_name));
        row(list, 0).findViewById(R.id.price).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.dialog_with_number_picker_picker)).setValue(2);
        picker.findViewById(R.id.item_menu_submit).performClick();
        // As on the home screen, pausing is what writes the shared cart that CartUtils reads back.
        controller.pause();
        Cart cart = CartUtils.get(search, CartUtils.FINALCART);
        assertEquals(2, cart.getCartItemQuantity(2001));
    }
}
