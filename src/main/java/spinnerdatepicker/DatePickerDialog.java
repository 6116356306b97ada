/*
 * Puts a themed DatePicker in an alert dialog whose title follows the date as it changes. OK
 * passes the picker's date to the callback, and Cancel just closes.
 */
package spinnerdatepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.util.GregorianCalendar;

/**
 * Shows a DatePicker; OK hands the chosen date to the OnDateSetListener.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, OnDateChangedListener {
    private final DatePicker datePicker;
    private final OnDateSetListener callBack;

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        this.callBack = callBack;
        // The theme wraps only the picker's context, so only the spinners take spinnerTheme.
        datePicker = new DatePicker(new ContextThemeWrapper(context, spinnerTheme));
        // Passing this as the listener sets the title right away, before the dialog shows.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the OK button uses this listener, so which isn't checked.
        callBack.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }

    /**
     * The title shows the date being picked.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // For example, 2022, 11, 31 shows December 31, 2022 in a US English locale.
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime()));
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
