package calrafen.tm.com.calrafen.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker dialog of the booking screen, in the theme the caller passes.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
}
