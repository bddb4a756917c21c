package me.zhai.nami.merchant;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics screens' date-range popup: each date chosen in the date picker, then the range confirmed. */
public final class DateRange {

    private DateRange() {
    }

    /** Taps the view that opens the popup, picks start and end (yyyy-MM-dd) and confirms. */
    public static void choose(Activity screen, int openId, String start, String end) {
        screen.findViewById(openId).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pick(screen, popup.findViewById(R.id.start_date), "StartDatePickerDialog", start);
        pick(screen, popup.findViewById(R.id.end_date), "EndDatePickerDialog", end);
        popup.findViewById(R.id.confirm_date_choice).performClick();
    }

    /** Taps the date's row, then in the picker the day (months count from 0 there) and OK; the row then shows the date. */
    private static void pick(Activity screen, View row, String pickerTag, String date) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag(pickerTag);
        LocalDate day = LocalDate.parse(date);
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) row).getText().toString().endsWith(date));
    }
}
