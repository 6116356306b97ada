/*
 * Fluent setters store the dialog's context, callback, theme and default date, each returning the
 * builder, and build passes them unchanged to the DatePickerDialog constructor.
 */
package spinnerdatepicker;

import android.content.Context;

/**
 * Collects what a DatePickerDialog needs, then builds it.
 */
public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callBack;
    private int spinnerTheme;
    private int year, monthOfYear, dayOfMonth;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    /**
     * A context must be set before build, since the constructor uses it at once; fields never set
     * go through as null or 0, and monthOfYear stays 0-based.
     */
    public DatePickerDialog build() {
        return new DatePickerDialog(context, spinnerTheme, callBack, year, monthOfYear, dayOfMonth);
    }
}
