/*
 * Checks the history screen against rows made by real calculations. A helper types two
 * calculations on a started HomeActivity and then opens HistoryActivity. The tests assert the
 * listed equations and the time format. They also check that a tap sends the row id to a reopened
 * HomeActivity showing that equation, and that clear empties both the list and the table.
 */
package com.solvebex.fractioncalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.fractioncalculator.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryActivityTest extends AppTestBase {

    private HistoryActivity historyAfterTwoCalculations() throws Exception {
        // Each = saves one row. The C in between clears the first result, so the second
        // calculation is a fresh 2×3.
        type(startHome(), "1/2 + 1/4 = C 2 \u00d7 3 =");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Lets the RecyclerView lay out its rows; row() needs their view holders to exist.
        idle();
        return history;
    }

    private static View row(HistoryActivity history, int position) {
        RecyclerView list = history.findViewById(R.id.rv_history);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsEachSavedCalculationWithItsTime() throws Exception {
        HistoryActivity history = historyAfterTwoCalculations();
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        assertEquals("1/2+1/4=3/4", ((TextView) row(history, 0).findViewById(R.id.tv_history_equation)).getText().toString());
        assertEquals("2\u00d73=6", ((TextView) row(history, 1).findViewById(R.id.tv_history_equation)).getText().toString());
        String time = ((TextView) row(history, 0).findViewById(R.id.tv_history_time)).getText().toString();
        // Expected shape: two-digit day, capitalised three-letter month, comma, four-digit year,
        // then 12-hour time with AM or PM.
        assertTrue(time, time.matches("\\d{2} [A-Z][a-z]{2},\\d{4} \\d{2}:\\d{2} (AM|PM)"));
    }

    @Test
    public void tapReopensThatEquationOnTheCalculator() throws Exception {
        HistoryActivity history = historyAfterTwoCalculations();
        row(history, 0).performClick();
        Intent reopen = shadowOf(history).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), reopen.getComponent().getClassName());
        // The extra must equal the row's id string, not the index 0.
        assertEquals(history.list.get(0).getId(), reopen.getStringExtra("position"));
        // Starting HomeActivity with the captured intent checks the receiving side: operands and
        // operator come back without the result.
        assertEquals("1/2+1/4", display(startHome(reopen).get()));
    }

    @Test
    public void clearDeletesTheHistoryAndEmptiesTheList() throws Exception {
        HistoryActivity history = historyAfterTwoCalculations();
        tap(history, R.id.tv_clear_history);
        // tap already idled, so the cleared adapter has been laid out again with no children.
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.rv_history)).getChildCount());
        assertTrue(history.database.getAllEquations().isEmpty());
    }
}
