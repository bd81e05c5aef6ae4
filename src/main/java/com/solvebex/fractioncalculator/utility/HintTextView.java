/*
 * Adds nothing beyond AppCompatTextView; each constructor forwards its arguments unchanged, so the
 * view can be created from code or inflated from XML with a style.
 */
package com.solvebex.fractioncalculator.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A line of the help overlay over the calculator keys.
 */
public class HintTextView extends AppCompatTextView {

    public HintTextView(Context context) {
        super(context);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
