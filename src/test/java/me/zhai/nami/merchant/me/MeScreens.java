package me.zhai.nami.merchant.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.zhai.nami.merchant.Wait;

import static org.robolectric.Shadows.shadowOf;

/** Small steps the Me-tab tests share: the dialog or popup on screen, a toast to wait for. */
final class MeScreens {

    private MeScreens() {
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static View dialogView() {
        return dialog().getCustomView();
    }

    static void positive() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    static View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The row view at this adapter position, after laying the list out on a 480x800 screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on a compound button: pressed, so the app's isPressed() guard lets it through. */
    static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Wait.until with a longer time: the home screen's first tab loads before the Me tab. */
    static void untilLong(Wait.Condition condition) {
        for (int i = 0; ; i++) {
            try {
                Wait.until(condition);
                return;
            } catch (AssertionError e) {
                if (i == 5) throw e;
            }
        }
    }

}
