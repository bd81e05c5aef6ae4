/*
 * Behaves exactly as AppCompatTextView; the three constructors only hand their arguments to the
 * superclass, which lets layouts inflate it with any combination of attributes and style.
 */
package com.solvebex.fractioncalculator.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A key or label text on the keypads, timers and report.
 */
public class KeyboardTextView extends AppCompatTextView {

    public KeyboardTextView(Context context) {
        super(context);
    }

    public KeyboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
