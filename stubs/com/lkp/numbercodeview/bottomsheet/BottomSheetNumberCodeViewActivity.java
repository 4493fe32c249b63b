/*
 * Stand-in for numbercodeview's BottomSheetNumberCodeViewActivity, written from the app's call:
 * show(activity, isPassword) opens it for request 1001; it takes six digits (hidden when a password)
 * and answers RESULT_OK with them as the String extra "KeyDataNumber".
 */
package com.lkp.numbercodeview.bottomsheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

public class BottomSheetNumberCodeViewActivity extends Activity {
    private static final int LENGTH = 6;

    public static void show(Activity activity, boolean isPassword) {
        activity.startActivityForResult(new Intent(activity, BottomSheetNumberCodeViewActivity.class)
                .putExtra("isPassword", isPassword), 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        // A plain EditText on the system keyboard in this stub, where the library shows its own
        // digit keypad in a bottom sheet.
        EditText code = new EditText(this);
        code.setInputType(InputType.TYPE_CLASS_NUMBER | (getIntent().getBooleanExtra("isPassword", false)
                ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
        code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH) {
                    setResult(RESULT_OK, new Intent().putExtra("KeyDataNumber", s.toString()));
                    finish();
                }
            }
        });
        setContentView(code);
    }
}
