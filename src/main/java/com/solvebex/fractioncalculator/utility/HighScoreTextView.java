/*
 * Adds no behaviour to AppCompatTextView. Its three constructors pass straight to the superclass,
 * so layouts can inflate it with or without attributes and a default style.
 */
package com.solvebex.fractioncalculator.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The new-best banner of the quiz report.
 */
public class HighScoreTextView extends AppCompatTextView {

    public HighScoreTextView(Context context) {
        super(context);
    }

    public HighScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
