/*
 * Text view used for the wallet row cells; it sets the OpenSans-Regular asset font through
 * TextTypeFace.get from its XML-inflation constructors only.
 */
package com.jalvizo.costum_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextviewRegular extends AppCompatTextView {
    private static final String asset = "OpenSans-Regular.ttf";
    public CustomTextviewRegular(Context context) {
        // No font is applied here, so a view created in code shows the default typeface.
        super(context);
    }
    public CustomTextviewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context,asset);
    }
    public CustomTextviewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context,asset);
    }
    public boolean setCustomFont(Context ctx, String asset) {
        setTypeface(TextTypeFace.get(ctx, asset));
        return true;
    }
}
