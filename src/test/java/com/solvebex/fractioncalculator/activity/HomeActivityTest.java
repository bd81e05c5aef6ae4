/*
 * Drives HomeActivity through AppTestBase's key typing. It checks start-up, input and arithmetic,
 * history saving, the hint dialog, the help overlay, the menu, launch extras and interstitial
 * timing. Most tests start online, so init runs after the subscription server replies. The offline
 * test, and the paused-task part of the help test, reach the other start-up paths. Results are
 * read from the display text, a few activity fields, the database, toasts, dialogs and log
 * entries.
 */
package com.solvebex.fractioncalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.database.SharedPreference;
import com.solvebex.fractioncalculator.model.HistoryModel;
import com.solvebex.fractioncalculator.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.github.kexanie.library.MathView;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void onlineStartAsksTheServerStoresYesterdayThenRunsInit() throws Exception {
        HomeActivity home = startHome();
        // Yesterday's date ends up stored as the purchase date, which compareDateForSubscribe
        // counts as ads due.
        assertEquals(Utils.getYesterDay("yyyy-MM-dd"), SharedPreference.getPreference(home, SharedPreference.PURCHASE_DATE, ""));
        // MyDate uses dd-MM-yyyy, a different pattern from the purchase date's yyyy-MM-dd.
        assertEquals(Utils.getCurrentDate("dd-MM-yyyy"), SharedPreference.getPreference(home, Utils.MyDate, ""));
        assertEquals("0", display(home));
    }

    @Test
    public void offlineStartRunsInitAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, isNetworkConnected is false, so no look-up is made and no
        // purchase date is stored.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No looper pumping was needed: init already ran during setup.
        assertNotNull(home.database);
        assertEquals("", SharedPreference.getPreference(home, SharedPreference.PURCHASE_DATE, ""));
    }

    @Test
    public void keypadsFillTheirFieldsUpToSixDigitsAndShowFractions() throws Exception {
        HomeActivity home = startHome();
        type(home, "1 2/3");
        // Whole 1 and fraction 2/3 show run together as "12/3", with exactly one FractionSpan in
        // the text.
        assertEquals("12/3", display(home));
        Spanned shown = (Spanned) ((TextView) home.findViewById(R.id.tv_display_ans)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), Utils.FractionSpan.class).length);

        // Once an operator is on the display, digits go to the second operand.
        type(home, "+ 4/5");
        assertEquals("12/3+4/5", display(home));
        // frac_val2_1 holds the second operand's numerator digits, here "4".
        assertEquals("4", home.frac_val2_1);

        // Seven nines after a clear leave six; taps past the sixth digit are dropped.
        type(home, "C 9999999");
        assertEquals("999999", display(home));
    }

    @Test
    public void deleteKeysRemoveTheLastDigitAndResetWhenTheFirstOperandEmpties() throws Exception {
        HomeActivity home = startHome();
        type(home, "12 3/4");
        tap(home, R.id.tv_numerator_clear);
        // With its only digit gone, the numerator is empty. The next numerator delete then takes
        // the last whole digit, turning 12 into 1.
        assertEquals("12/4", display(home));
        tap(home, R.id.tv_numerator_clear);
        assertEquals("1/4", display(home));
        tap(home, R.id.tv_denominator_clear);
        // Denominator deletes work the same way: first the 4, then the whole 1. The empty first
        // operand shows as "0" and whole_val1 is "".
        assertEquals("1", display(home));
        tap(home, R.id.tv_denominator_clear);
        assertEquals("0", display(home));
        assertEquals("", home.whole_val1);

        type(home, "5 + 3 C");
        // Whole clear after "5 + 3" resets the display to "0" and empties the second operand too.
        assertEquals("0", display(home));
        assertEquals("", home.whole_val2);
    }

    @Test
    public void eachOperatorComputesTheReducedResult() throws Exception {
        HomeActivity home = startHome();
        type(home, "1 2/3 + 3/4 =");
        // 1 2/3 + 3/4 is 5/3 + 3/4 = 20/12 + 9/12 = 29/12, shown as an improper fraction.
        assertEquals("12/3+3/4=29/12", display(home));
        type(home, "C 1/2 + 1/2 =");
        // 1/2 + 1/2 = 2/2, reduced to the whole number 1.
        assertTrue(display(home).endsWith("=1"));
        type(home, "C 7 \u2212 1/2 =");
        // 7 − 1/2 = 14/2 − 1/2 = 13/2.
        assertEquals("7\u22121/2=13/2", display(home));
        type(home, "C 2/3 \u00d7 3/4 =");
        // 2/3 × 3/4 = 6/12, reduced to 1/2.
        assertTrue(display(home).endsWith("=1/2"));
        type(home, "C 1/2 \u00f7 1/4 =");
        // 1/2 ÷ 1/4 = 1/2 × 4/1 = 4/2, reduced to 2.
        assertTrue(display(home).endsWith("=2"));
    }

    @Test
    public void anOperatorAfterASecondOperandOrAResultChains() throws Exception {
        HomeActivity home = startHome();
        type(home, "1/2 + 1/3 +");
        // 1/2 + 1/3 = 5/6 becomes the first operand, and the new + follows it.
        assertEquals("5/6+", display(home));
        type(home, "1/6 =");
        // 5/6 + 1/6 = 6/6 = 1.
        assertTrue(display(home).endsWith("=1"));
        type(home, "\u00d7 3 =");
        // An operator after a result starts a new equation with that result, 1, as the first
        // operand: 1×3=3.
        assertEquals("1\u00d73=3", display(home));
    }

    @Test
    public void partialOperandsAndDivisionByZeroChangeNothing() throws Exception {
        HomeActivity home = startHome();
        type(home, "1/ +");
        // "1/" has no denominator, so + is ignored and the display stays as typed.
        assertEquals("1/", display(home));
        type(home, "/2 + 3 1/ =");
        // "/2" completes 1/2. "3 1/" leaves the second operand's fraction open, so = does nothing.
        assertEquals("1/2+31/", display(home));
        type(home, "C 1/2 \u00f7 0 =");
        // With a zero divisor, = leaves the display as typed.
        assertEquals("1/2\u00f70", display(home));
        // None of the three refused = taps saved a row.
        assertTrue(home.database.getAllEquations().isEmpty());
    }

    @Test
    public void eachOperationIsSavedToHistoryWithItsDate() throws Exception {
        HomeActivity home = startHome();
        type(home, "1/5 \u00d7 3/25 =");
        ArrayList<HistoryModel> rows = home.database.getAllEquations();
        assertEquals(1, rows.size());
        // 1/5 × 3/25 = 3/125, stored wrapped in afrc markup after the =.
        assertTrue(rows.get(0).getHs_ans_whole().endsWith("=<afrc>3/125</afrc>"));
        // The shorter of numerator and denominator is padded to the other's digit count.
        assertEquals("003", rows.get(0).getHs_ans_frac1());
        assertEquals("125", rows.get(0).getHs_ans_frac2());
        assertTrue(rows.get(0).getHs_datetime().startsWith(Utils.getCurrentDate("dd/MM/yyyy")));
        // Looking the row up by its id returns the operator symbol saved with it.
        assertEquals("\u00d7", home.database.getEquation(rows.get(0).getId()).getOperator());

        // A negative numerator is padded after its sign, by its digits alone.
        type(home, "C 1/125 \u2212 1/25 =");
        HistoryModel negative = home.database.getAllEquations().get(1);
        // 1/125 − 1/25 = 1/125 − 5/125 = −4/125. The digit 4 is padded to the denominator's three
        // digits, giving "-004".
        assertEquals("-004", negative.getHs_ans_frac1());
        assertEquals("125", negative.getHs_ans_frac2());
    }

    @Test
    public void hintShowsTheStepsOnlyAfterEqual() throws Exception {
        HomeActivity home = startHome();
        tap(home, R.id.tv_menu_hint);
        // Before any = the hint only shows this toast.
        assertEquals("Perform operation first", ShadowToast.getTextOfLatestToast());

        type(home, "3/4 \u2212 1/4 =");
        tap(home, R.id.tv_menu_hint);
        Dialog steps = ShadowDialog.getLatestDialog();
        assertTrue(steps.isShowing());
        MathView equation = steps.findViewById(R.id.display_equation);
        String tex = shadowOf(equation).getLastLoadDataWithBaseURL().data;
        // The steps are TeX loaded into the MathView. For 3/4 − 1/4 they contain the subtraction
        // over the shared denominator 4.
        assertTrue(tex, tex.contains("\\frac{(3-1)}{4}"));
        // (3−1)/4 = 2/4, shown reduced as 1/2.
        assertEquals("=1/2", ((TextView) steps.findViewById(R.id.display_result)).getText().toString());
    }

    @Test
    public void helpOverlayShowsAfterInitUntilDismissedOnce() throws Exception {
        // While the subscription look-up is pending there is no overlay yet, and back leaves.
        List<Runnable> pending = new ArrayList<>();
        // Queued AsyncTasks go into this list and never run, so the look-up stays pending and init
        // does not run.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        HomeActivity waiting = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back before init has run finishes the activity instead of hiding an overlay.
        waiting.onBackPressed();
        assertTrue(waiting.isFinishing());
        // Restores normal AsyncTask running for the rest of the test.
        ShadowPausedAsyncTask.reset();

        ActivityController<HomeActivity> controller = startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        HomeActivity home = controller.get();
        View help = home.findViewById(R.id.help_parent);
        // Pause and resume are needed because the overlay is checked on resume, after init has
        // run.
        controller.pause().resume();
        assertEquals(View.VISIBLE, help.getVisibility());
        // Back with the overlay up hides it, keeps the activity and stores "help" as "0". The
        // default "1" would come back if nothing had been stored.
        home.onBackPressed();
        assertEquals(View.GONE, help.getVisibility());
        assertFalse(home.isFinishing());
        assertEquals("0", SharedPreference.getPreference(home, "help", "1"));

        // With "0" stored, a later resume leaves the overlay hidden.
        controller.pause().resume();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void menuOpensHistoryQuizAndSettings() throws Exception {
        HomeActivity home = startHome();
        tap(home, R.id.tv_menu_history);
        // getNextStartedActivity takes each started intent off the queue, so every assertion sees
        // the start caused by the tap just before it.
        assertEquals(HistoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.tv_menu_quiz);
        assertEquals(QuizCategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.tv_menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void positionExtraRestoresTheEquationAndTypeExtraOpensSettings() throws Exception {
        HomeActivity first = startHome();
        type(first, "1/2 + 1/4 =");
        String id = first.database.getAllEquations().get(0).getId();

        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("position", id);
        HomeActivity home = startHome(reopen).get();
        // The restored equation shows its operands without a result, and = computes it again.
        assertEquals("1/2+1/4", display(home));
        type(home, "=");
        assertEquals("1/2+1/4=3/4", display(home));

        Intent subscribe = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", "subscription");
        // A "type" extra makes HomeActivity start SettingActivity with the same extra, which
        // SettingActivity uses to start its purchase at once.
        Intent started = shadowOf(startHome(subscribe).get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("subscription", started.getStringExtra("type"));
    }

    @Test
    public void interstitialShowsWhenLoadedAndOnTheFourthEqual() throws Exception {
        HomeActivity home = startHome();
        // One "Ads" log entry follows start-up.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        type(home, "= = =");
        // With ads_count reset to 1 in AppTestBase, three = taps add no entry; the fourth brings
        // the second one.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        type(home, "=");
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }
}
