package com.jalvizo.costum_view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A PIN field: it reports the PIN once its text reaches the maximum length (4 unless the layout sets maxLength). */
public class PinEntryEditText extends AppCompatEditText {

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence pin);
    }

    private int maxLength;
    private OnPinEnteredListener listener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLength = attrs == null ? 4 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTextColor(Color.BLACK);
                if (listener != null && s.length() == maxLength) {
                    listener.onPinEntered(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Shows the digits while typing when true, dots otherwise. */
    public void setAnimateText(boolean animate) {
        setTransformationMethod(animate ? null : PasswordTransformationMethod.getInstance());
    }

    /** Marks the PIN as wrong (red) until the text changes. */
    public void setError(boolean error) {
        setTextColor(error ? Color.RED : Color.BLACK);
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.listener = listener;
    }
}
