package me.zhai.nami.merchant.bonus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.zhai.nami.merchant.HomeActivity;
import me.zhai.nami.merchant.R;
import me.zhai.nami.merchant.Wait;

import static org.robolectric.Shadows.shadowOf;

/** Steps the bonus-area tests share: the bottom pickers of the campaign forms, rows, toasts. */
final class BonusScreens {

    private BonusScreens() {
    }

    /** Opens the home screen, its Me tab, taps the entry with this id and returns the intent the app sends. */
    static Intent fromMe(int entryId) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.tab_personal).performClick();
        home.findViewById(entryId).performClick();
        return Wait.forNextActivity(home);
    }

    static View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a form row, picks the option at index in its bottom picker and confirms. */
    static void pick(View row, int index) {
        row.performClick();
        View popup = popupView();
        ((NumberPicker) popup.findViewById(R.id.dialog_with_number_picker_picker)).setValue(index);
        popup.findViewById(R.id.item_menu_submit).performClick();
    }

    /** Taps a form row whose popup takes text, types it and confirms. */
    static void write(View row, String text) {
        row.performClick();
        View popup = popupView();
        ((EditText) popup.findViewById(R.id.edit_price)).setText(text);
        popup.findViewById(R.id.item_menu_submit).performClick();
    }

    /** The row view at this adapter position, after laying the list out on a 480x800 screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

}
