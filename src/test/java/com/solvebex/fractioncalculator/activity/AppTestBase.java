/*
 * Gives the activity tests a shared start-up. Before each test it runs a subscription server on a
 * free port, aims WebFields.GET_DATA at it, fixes ANDROID_ID, and resets static state in
 * HomeActivity, Utils and BillingService so one test cannot leak into the next. startHome builds
 * HomeActivity and pumps the main looper until its database field is set. type turns a spaced key
 * string into taps on keypad ids, and display reads the answer text, so tests drive the calculator
 * through its keys.
 */
package com.solvebex.fractioncalculator.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.utility.Utils;
import com.solvebex.fractioncalculator.utility.WebFields;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.standin.billing.BillingService;
import org.standin.subscription.SubscriptionServer;

import java.time.Duration;

/**
 * Starts screens as the app does: the subscription stand-in on a free port of this machine, and
 * a known device id for the look-up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Written into Settings.Secure.ANDROID_ID so the look-up sends a known device id.
     */
    static final String DEVICE_ID = "test-device";
    SubscriptionServer server;

    @Before
    public void startServer() throws Exception {
        server = new SubscriptionServer(0);
        // Set before any activity is built, because the look-up takes its address from this static
        // field.
        WebFields.GET_DATA = server.url();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Statics outlive a single test in the same JVM, so each one is put back. ads_count at 1
        // sets where the interstitial count starts, which the fourth-equal test depends on.
        HomeActivity.ads_count = 1;
        Utils.isSubscribe = false;
        // Purchases fail unless a test switches payment on.
        BillingService.setPaidForTests(false);
    }

    @After
    public void stopServer() {
        // Stops the server after each test so its port and thread are released.
        server.stop();
    }

    /** Starts HomeActivity and waits until init has run after the subscription look-up. */
    ActivityController<HomeActivity> startHome(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume. The look-up reply is still waiting on the looper
        // at that point.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 10000;
        // database stays null until init runs after the reply, so its being set is the wait
        // condition. After ten seconds the controller is returned even if init never ran.
        while (controller.get().database == null && System.currentTimeMillis() < end) {
            // idle runs callbacks posted so far; the sleep gives the background request time to
            // finish.
            idle();
            Thread.sleep(10);
        }
        // A final pass for work that init itself posts.
        idle();
        return controller;
    }

    HomeActivity startHome() throws InterruptedException {
        return startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
    }

    static void idle() {
        // Runs everything already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the looper clock by millis and runs what becomes due, for work posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the views with these ids, in order. */
    static void tap(android.app.Activity activity, int... ids) {
        for (int id : ids) {
            // performClick goes through the view's click listener, and idle right after lets
            // posted work finish before the next tap. An id absent from the layout throws
            // NullPointerException.
            activity.findViewById(id).performClick();
            idle();
        }
    }

    /**
     * Indexed by digit, so keys[c - '0'] maps '0' through '9' to its key.
     */
    static final int[] WHOLE = {R.id.tv_whole_zero, R.id.tv_whole_one, R.id.tv_whole_two, R.id.tv_whole_three, R.id.tv_whole_four, R.id.tv_whole_five, R.id.tv_whole_six, R.id.tv_whole_seven, R.id.tv_whole_eight, R.id.tv_whole_nine};
    static final int[] NUMERATOR = {R.id.tv_numerator_zero, R.id.tv_numerator_one, R.id.tv_numerator_two, R.id.tv_numerator_three, R.id.tv_numerator_four, R.id.tv_numerator_five, R.id.tv_numerator_six, R.id.tv_numerator_seven, R.id.tv_numerator_eight, R.id.tv_numerator_nine};
    static final int[] DENOMINATOR = {R.id.tv_denominator_zero, R.id.tv_denominator_one, R.id.tv_denominator_two, R.id.tv_denominator_three, R.id.tv_denominator_four, R.id.tv_denominator_five, R.id.tv_denominator_six, R.id.tv_denominator_seven, R.id.tv_denominator_eight, R.id.tv_denominator_nine};

    /**
     * Taps keys as written: "1 2/3 + 3/4 =" is whole 1, numerator 2, denominator 3, plus, and so
     * on; "C" is the whole-clear key.
     */
    static void type(HomeActivity home, String keys) {
        // Tokens are split on single spaces. Two spaces in a row give an empty token, which
        // reaches default and taps nothing.
        for (String token : keys.split(" ")) {
            switch (token) {
                case "+": tap(home, R.id.tv_operation_add); break;
                // Operators use the display's symbols: the minus sign U+2212 and the times and
                // division signs, not ASCII characters.
                case "\u2212": tap(home, R.id.tv_operation_sub); break;
                case "\u00d7": tap(home, R.id.tv_operation_mul); break;
                case "\u00f7": tap(home, R.id.tv_operation_div); break;
                case "=": tap(home, R.id.tv_operation_equal); break;
                case "C": tap(home, R.id.tv_whole_clear); break;
                default:
                    // The -1 limit keeps empty sides: "1/" gives ["1", ""] and "/2" gives ["",
                    // "2"], so a half-typed fraction taps only one keypad. Anything after a second
                    // slash is ignored.
                    String[] parts = token.split("/", -1);
                    if (parts.length == 1) {
                        digits(home, WHOLE, parts[0]);
                    } else {
                        digits(home, NUMERATOR, parts[0]);
                        digits(home, DENOMINATOR, parts[1]);
                    }
            }
        }
    }

    private static void digits(HomeActivity home, int[] keys, String digits) {
        // Only digits are expected here; any other character gives an index outside 0 to 9 and
        // throws.
        for (char c : digits.toCharArray()) {
            tap(home, keys[c - '0']);
        }
    }

    static String display(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_display_ans)).getText().toString();
    }
}
