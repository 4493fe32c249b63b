/*
 * Stand-in for PayPwdEditText (com.ywl5320.widget), written from the app's calls: a digit password
 * field of a set length over the given background, its cells split by lines; when the last digit is
 * typed, OnTextFinishListener.onFinish gets the password.
 */
package com.ywl5320.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PayPwdEditText extends EditText {
    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private final Paint line = new Paint();
    private int length;
    private OnTextFinishListener listener;

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == length && listener != null) {
                    listener.onFinish(s.toString());
                }
            }
        });
    }

    /** bgDrawableRes, number of digits, split line width (dp), split line colour, text colour, text size (sp). */
    public void initStyle(int bgDrawableRes, int length, float splitLineWidth, int splitLineColorRes, int pwdColorRes, int pwdTextSize) {
        this.length = length;
        setBackgroundResource(bgDrawableRes);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        line.setStrokeWidth(splitLineWidth * getResources().getDisplayMetrics().density);
        line.setColor(getResources().getColor(splitLineColorRes));
        setTextColor(getResources().getColor(pwdColorRes));
        setTextSize(pwdTextSize);
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < length; i++) {
            float x = getWidth() * i / (float) length;
            canvas.drawLine(x, 0, x, getHeight(), line);
        }
    }
}
