/*
 * Every constructor ends in init, so the heavy font applies whether the view is created in code or
 * inflated from XML with or without a style attribute.
 */
package com.lorberio.datingapp.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText drawn with the avenir_heavy.ttf font from assets.
 */
public class AvenirEditTextHeavy extends AppCompatEditText {

    public AvenirEditTextHeavy(Context context) {
        super(context);
        init();
    }

    public AvenirEditTextHeavy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvenirEditTextHeavy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // If the asset is missing or unreadable, createFromAsset throws and construction of the
        // view fails.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "avenir_heavy.ttf"));
    }
}
