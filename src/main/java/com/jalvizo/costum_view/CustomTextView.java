/*
 * Gives an AppCompat text view the Exo-Medium asset font through TextTypeFace.get; only the two-
 * and three-argument constructors, used when inflating from XML, apply it.
 */
package com.jalvizo.costum_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView{
    private static final String asset="Exo-Medium.ttf";
    public CustomTextView(Context context) {
        super(context);
    }
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context,asset);
    }
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context,asset);
    }
    /**
     * The asset parameter shadows the field, so callers can set another font; it always returns
     * true.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        setTypeface(TextTypeFace.get(ctx, asset));

        return true;
    }
}
