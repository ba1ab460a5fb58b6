/*
 * Material TextInputEditText that loads the OpenSans-Regular asset font through TextTypeFace.get
 * in its attribute-taking constructors, the ones layout inflation calls.
 */
package com.jalvizo.costum_view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class CustomeTextInputEditText extends TextInputEditText {
    private static final String asset = "OpenSans-Regular.ttf";

    public CustomeTextInputEditText(Context context) {
        super(context);
    }

    public CustomeTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context,asset);
    }

    public CustomeTextInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context,asset);
    }

    /**
     * Can be called again with another asset file name to switch font; the boolean result is
     * always true.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        setTypeface(TextTypeFace.get(ctx, asset));

        return true;
    }
}
