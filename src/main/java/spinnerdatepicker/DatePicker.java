/*
 * Builds day, month and year spinners in a row and keeps them a valid date. Whenever one changes,
 * the day spinner's maximum is reset to the length of the chosen month, and then the listener is
 * told the new date. init must run before any spinner turns, since it sets the listener that each
 * change calls.
 */
package spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Day, month and year as three spinners in a row. monthOfYear is 0-based, as in Calendar.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private OnDateChangedListener onDateChangedListener;

    public DatePicker(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        dayPicker = addPicker(1, 31);
        monthPicker = addPicker(0, 11);
        // getShortMonths returns 13 names, the last for calendars with a thirteenth month; copyOf
        // keeps the 12 that match values 0 to 11.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        yearPicker = addPicker(1900, Calendar.getInstance().get(Calendar.YEAR));
    }

    private NumberPicker addPicker(int minValue, int maxValue) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setOnValueChangedListener(this);
        addView(picker);
        return picker;
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
        yearPicker.setValue(year);
        monthPicker.setValue(monthOfYear);
        dayPicker.setValue(dayOfMonth);
        // Runs the change logic once, so the day is clamped and the listener gets the starting
        // date.
        onValueChange(null, 0, 0);
    }

    /**
     * Keeps the day within the chosen month, then tells the listener.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // For example, year 2023 with month 1 gives 28, so a day of 31 drops to 28 because
        // NumberPicker clamps its value to the new maximum.
        dayPicker.setMaxValue(new GregorianCalendar(getYear(), getMonth(), 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        onDateChangedListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
