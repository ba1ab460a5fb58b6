/*
 * Gives an AppCompat edit field the OpenSans-Regular asset font via TextTypeFace.get, applied only
 * by the attribute-taking constructors used for XML inflation.
 */
package com.jalvizo.costum_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEdittext_main extends AppCompatEditText {
    private static final String asset = "OpenSans-Regular.ttf";
    public CustomEdittext_main(Context context) {
        // Views built in code through this constructor keep the default typeface.
        super(context);
    }

    public CustomEdittext_main(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context,asset);
    }

    public CustomEdittext_main(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context,asset);
    }

    public boolean setCustomFont(Context ctx, String asset) {
        setTypeface(TextTypeFace.get(ctx, asset));

        return true;
    }
}
