/*
 * Runs a fraction calculator screen: separate whole, numerator and denominator digit keys build
 * two operands as digit strings, and the display text itself chooses which operand is edited,
 * since once an operator string appears in it digits go to the second operand. An operator or
 * equal press sends the operands through fraction_operation, which turns mixed numbers into
 * improper fractions, computes with BigFraction, saves a HistoryModel row to CalcDatabase and
 * calls getAnswerEquation to draw the result and leave it as the new first operand. Snapshots of
 * the raw inputs let the hint menu show worked steps in a MathView dialog through
 * getEquationSteps. When a network is present, a background look-up stores a purchase date before
 * init binds the views, restores any stored equation and loads an interstitial that is shown only
 * when Utils.isSubscribe is false.
 */
package com.solvebex.fractioncalculator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.database.CalcDatabase;
import com.solvebex.fractioncalculator.database.SharedPreference;
import com.solvebex.fractioncalculator.model.HistoryModel;
import com.solvebex.fractioncalculator.utility.HintTextView;
import com.solvebex.fractioncalculator.utility.HttpHandler;
import com.solvebex.fractioncalculator.utility.KeyboardTextView;
import com.solvebex.fractioncalculator.utility.Utils;
import com.solvebex.fractioncalculator.utility.WebFields;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.github.kexanie.library.MathView;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.math3.fraction.BigFraction;
import org.json.JSONObject;

/**
 * Acts as the one click listener for every key, menu icon, the display and the help overlay, and
 * onClick dispatches on view id. All calculator state sits in the String fields below, where an
 * empty string means that part was not typed. Values are parsed to long only when
 * fraction_operation or getEquationSteps runs, so the fields must hold digits, with at most a
 * leading minus from a carried result.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Whole-part digit keys, plus the key that clears everything. A digit key's own text is
     * appended to the active whole field, so its label must be exactly the digit.
     */
    KeyboardTextView tv_whole_one,tv_whole_two,tv_whole_three,tv_whole_four,tv_whole_five,tv_whole_six,tv_whole_seven,tv_whole_eight,tv_whole_nine,tv_whole_zero,tv_whole_clear;
    /**
     * Numerator digit keys; their text goes to frac_val1_1 or frac_val2_1, depending on which
     * operand is active.
     */
    KeyboardTextView tv_numerator_one,tv_numerator_two,tv_numerator_three,tv_numerator_four,tv_numerator_five,tv_numerator_six,tv_numerator_seven,tv_numerator_eight,tv_numerator_nine,tv_numerator_zero;
    /**
     * Back-space for the numerator: it removes the last numerator digit and falls back to whole
     * digits once the numerator is empty.
     */
    AppCompatImageView tv_numerator_clear;
    /**
     * Denominator digit keys, appended to frac_val1_2 or frac_val2_2.
     */
    KeyboardTextView tv_denominator_one,tv_denominator_two,tv_denominator_three,tv_denominator_four,tv_denominator_five,tv_denominator_six,tv_denominator_seven,tv_denominator_eight,tv_denominator_nine,tv_denominator_zero;
    /**
     * Back-space for the denominator, which mirrors the numerator one.
     */
    AppCompatImageView tv_denominator_clear;
    /**
     * Operator and equal keys. Their text is compared with the operator and equal string
     * resources, so a key's label decides which operation it triggers, and that label is also what
     * gets appended to the display.
     */
    KeyboardTextView tv_operation_add,tv_operation_sub,tv_operation_mul,tv_operation_div,tv_operation_equal;
    /**
     * Shows the equation, and its text also serves as state. The "0" resource means nothing has
     * been entered, an operator string means the second operand is being typed, and the equal
     * string means a finished result is shown.
     */
    TextView tv_display_ans;
    /**
     * Menu icons; onClick hands them to animButton: history, quiz, step hint and settings.
     */
    AppCompatImageView tv_menu_history,tv_menu_quiz,tv_menu_hint,tv_menu_setting;
    /**
     * Static, so every instance of this activity in the process shares the count and it survives
     * recreation. It starts at 1 and rises on each equal press, and the interstitial may show when
     * the count reaches a multiple of 5: on the 4th, 9th, 14th equal press and so on.
     */
    public static int ads_count = 1;

    /**
     * Help overlay views. onResume makes them visible while the "help" preference is "1", and a
     * tap on the overlay hides them for good.
     */
    ConstraintLayout help_parent;
    HintTextView help_whole,help_numerator,help_denominator,help_hint;

    /**
     * The load callback in init sets this and a failed load clears it; the equal key checks it for
     * null before showing it.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
    /**
     * Only fbAds creates this, and onDestroy releases it.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    CalcDatabase database;

    /**
     * Becomes true only at the end of an equal press, in getAnswerEquation. Digit and back-space
     * keys, the history and quiz menus and getEquationSteps set it false, so the hint menu works
     * only right after a result.
     */
    boolean display_hint = false;
    /**
     * The operator and the "=result" markup that getAnswerEquation saves for getEquationSteps.
     */
    String hint_operator_pass = "", hint_equation = "";
    /**
     * The first operand's numerator, denominator and whole part as digit strings, each capped at
     * six typed characters. After a calculation they hold the result instead, which can be longer
     * or negative.
     */
    String frac_val1_1 = "", frac_val1_2 = "",whole_val1 = "";
    /**
     * The pending operator string and the second operand's numerator, denominator and whole part,
     * with the same six-character cap.
     */
    String operator_1 = "",frac_val2_1 = "", frac_val2_2 = "",whole_val2 = "";
    /**
     * Markup of the first operand as drawn. displayOneFrac builds it, or the end of
     * fraction_operation does, and displayTwoFrac uses it as the left part of the display.
     */
    String set_value_1 = "";
    /**
     * Markup of the whole "first operator second" line. displayTwoFrac keeps it so
     * getAnswerEquation can redraw the line followed by the result.
     */
    String set_value_2 = "";
    /**
     * Left half of set_value_2, equal to set_value_1 at the time the line was drawn.
     */
    String set_value_2_1 = "";
    /**
     * Right half of set_value_2: the operator followed by the second operand.
     */
    String set_value_2_2 = "";
    /**
     * The row that fraction_operation writes to CalcDatabase and then replaces with a new object.
     * init overwrites it with a stored row when the activity is opened with a "position" extra.
     */
    HistoryModel historyModel = new HistoryModel();
    /**
     * Copies of the raw inputs of the last calculation, taken before fraction_operation converts
     * them, so getEquationSteps can show the mixed-number working.
     */
    String step_whole_1 = "",step_whole_2 = "",step_frac_1_1 = "",step_frac_1_2 = "",step_frac_2_1 = "",step_frac_2_2 = "";
    /**
     * Query values for the purchase look-up; they are filled only when a network is present.
     */
    String device_id = "", package_name = "";

    /**
     * Estimates the decimal digit count from the bit length, since log10(2) times the bit length
     * is at most one too high, then lowers it by one when 10^(count-1) is still above the number.
     * For 999, bitLength 10 gives 3.01, so 4, and 10^3 > 999 makes it 3. For 1000 the estimate is
     * also 4 and is kept. Zero gives 0. The sign is not counted, so -3 has 1 digit.
     */
    public static int getDigitCount(BigInteger number) {
        number = number.abs();
        double digits = (Math.log(2) / Math.log(10)) * number.bitLength();
        int digitCount = (int)(digits + 1);
        if(BigInteger.TEN.pow(digitCount - 1).compareTo(number) > 0) {
            digitCount = digitCount - 1;
        }

        return digitCount;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A "type" extra is forwarded unchanged to SettingActivity, which starts on top while this
        // screen goes on with its own setup below it.
        if(getIntent().hasExtra("type")){
            Intent subscription = new Intent(this, SettingActivity.class);
            subscription.putExtra("type",getIntent().getStringExtra("type"));
            startActivity(subscription);
        }
        // When online, init waits for the look-up and runs from onPostExecute. When offline it
        // runs now, and the purchase date preference keeps whatever was stored earlier. Until init
        // runs no click listeners exist, so the keypad does nothing during the look-up.
        if (Utils.isNetworkConnected(this)) {
            // ANDROID_ID, the platform's per-device identifier, is sent in the look-up query
            // together with the package name.
            device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            package_name = getPackageName();
            new GetSubscriptionData().execute();
        } else {
            init();
        }
    }

    /**
     * Background look-up of the purchase record. doInBackground makes the HTTP call off the main
     * thread and writes the preference, and onPostExecute then runs init on the main thread, so
     * the screen is set up only after the preference is stored.
     */
    private class GetSubscriptionData extends AsyncTask<Void, Void, Void> {
        String status = "";

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The query string is built by plain concatenation of WebFields constants with the
                // two values, with "&" between them.
                String url = WebFields.GET_DATA + WebFields.DEVICE_ID + device_id + "&" + WebFields.PACKAGE_NAME + package_name;
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.makeServiceCall(url);
                Log.e("Rsponse", jsonStr);
                // Any failure here, such as no reply, bad JSON or a missing key, jumps to the
                // catch and leaves the preference as it was; init still runs afterwards.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // getString throws when the status key is missing, which also ends in the catch.
                status = jsonObj.getString(WebFields.STATUS);
                // Status "1" stores the server's purchase_date. Any other status stores
                // yesterday's date in yyyy-MM-dd form, and the subscription check in init reads
                // whichever was stored.
                if (status.equals("1")) {
                    SharedPreference.setPreference(HomeActivity.this, "purchase_date", jsonObj.getString("purchase_date"));
                } else {
                    SharedPreference.setPreference(HomeActivity.this, "purchase_date", Utils.getYesterDay("yyyy-MM-dd"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the main thread, which init needs because it touches views.
            Log.e("PurchaseDate", SharedPreference.getPreference(HomeActivity.this, "purchase_date", ""));
            init();
        }

    }
    /**
     * Sets up the screen in a fixed order. getIds must run before clickEvent, which calls methods
     * on the found views, and both must run before a stored equation is drawn. Everything is
     * inside one try, so an exception at any step skips the rest, including the ad load.
     */
    public void init(){
        try{
            database = new CalcDatabase(this);

            getIds(); // get ids of all components
            clickEvent(); // click events of all components
            // Reopens an entry from history: the stored parts refill both operands and the
            // operator. displayOneFrac runs first because it builds set_value_1, which
            // displayTwoFrac uses as its prefix. The stored result is not recomputed; it appears
            // only when equal is pressed.
            if(getIntent().hasExtra("position")){
                historyModel = database.getEquation(getIntent().getStringExtra("position"));
                whole_val1 = historyModel.getHs_whole1();
                whole_val2 = historyModel.getHs_whole2();
                frac_val1_1 = historyModel.getHs_frac1_1();
                frac_val1_2 = historyModel.getHs_frac1_2();
                frac_val2_1 = historyModel.getHs_frac2_1();
                frac_val2_2 = historyModel.getHs_frac2_2();
                operator_1 = historyModel.getOperator();
                displayOneFrac();
                displayTwoFrac();
            }
            // The callback is empty, so the ad load below does not wait for initialization to
            // finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Sets Utils.isSubscribe from the purchase date that the look-up stored.
            Utils.compareDateForSubscribe(this);
            // Loads the interstitial with the ad unit id resource. A loaded ad is shown at once
            // unless Utils.isSubscribe is set, and it is kept in mInterstitialAd for the equal key
            // to show later.
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.ads_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                    if (!Utils.isSubscribe) {
                        mInterstitialAd.show(HomeActivity.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Cleared so that the equal key does not try to show an ad that failed to
                    // load.
                    mInterstitialAd = null;
                }
            });
            // Records today's date under the Utils.MyDate key in dd-MM-yyyy form.
            SharedPreference.setPreference(this, Utils.MyDate, "" + Utils.getCurrentDate("dd-MM-yyyy"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Binds each field to its view in the layout. If a lookup throws, for example on a type
     * mismatch, the catch leaves every later field null.
     */
    public void getIds(){
        try{
            tv_whole_one = findViewById(R.id.tv_whole_one);
            tv_whole_two = findViewById(R.id.tv_whole_two);
            tv_whole_three = findViewById(R.id.tv_whole_three);
            tv_whole_four = findViewById(R.id.tv_whole_four);
            tv_whole_five = findViewById(R.id.tv_whole_five);
            tv_whole_six = findViewById(R.id.tv_whole_six);
            tv_whole_seven = findViewById(R.id.tv_whole_seven);
            tv_whole_eight = findViewById(R.id.tv_whole_eight);
            tv_whole_nine = findViewById(R.id.tv_whole_nine);
            tv_whole_zero = findViewById(R.id.tv_whole_zero);

            tv_whole_clear = findViewById(R.id.tv_whole_clear);

            tv_numerator_one = findViewById(R.id.tv_numerator_one);
            tv_numerator_two = findViewById(R.id.tv_numerator_two);
            tv_numerator_three = findViewById(R.id.tv_numerator_three);
            tv_numerator_four = findViewById(R.id.tv_numerator_four);
            tv_numerator_five = findViewById(R.id.tv_numerator_five);
            tv_numerator_six = findViewById(R.id.tv_numerator_six);
            tv_numerator_seven = findViewById(R.id.tv_numerator_seven);
            tv_numerator_eight = findViewById(R.id.tv_numerator_eight);
            tv_numerator_nine = findViewById(R.id.tv_numerator_nine);
            tv_numerator_zero = findViewById(R.id.tv_numerator_zero);

            tv_numerator_clear = findViewById(R.id.tv_numerator_clear);

            tv_denominator_one = findViewById(R.id.tv_denominator_one);
            tv_denominator_two = findViewById(R.id.tv_denominator_two);
            tv_denominator_three = findViewById(R.id.tv_denominator_three);
            tv_denominator_four = findViewById(R.id.tv_denominator_four);
            tv_denominator_five = findViewById(R.id.tv_denominator_five);
            tv_denominator_six = findViewById(R.id.tv_denominator_six);
            tv_denominator_seven = findViewById(R.id.tv_denominator_seven);
            tv_denominator_eight = findViewById(R.id.tv_denominator_eight);
            tv_denominator_nine = findViewById(R.id.tv_denominator_nine);
            tv_denominator_zero = findViewById(R.id.tv_denominator_zero);

            tv_denominator_clear = findViewById(R.id.tv_denominator_clear);

            tv_operation_add = findViewById(R.id.tv_operation_add);
            tv_operation_sub = findViewById(R.id.tv_operation_sub);
            tv_operation_mul = findViewById(R.id.tv_operation_mul);
            tv_operation_div = findViewById(R.id.tv_operation_div);
            tv_operation_equal = findViewById(R.id.tv_operation_equal);

            tv_display_ans = findViewById(R.id.tv_display_ans);
            tv_menu_history = findViewById(R.id.tv_menu_history);
            tv_menu_quiz = findViewById(R.id.tv_menu_quiz);
            tv_menu_hint = findViewById(R.id.tv_menu_hint);
            tv_menu_setting = findViewById(R.id.tv_menu_setting);

            help_parent = findViewById(R.id.help_parent);
            help_whole = findViewById(R.id.help_whole);
            help_numerator = findViewById(R.id.help_numerator);
            help_denominator = findViewById(R.id.help_denominator);
            help_hint = findViewById(R.id.help_hint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Registers this activity for each view that getIds found. A null view throws here, and the
     * views after it get no listener.
     */
    public void clickEvent(){
        try{
            tv_whole_one.setOnClickListener(this);
            tv_whole_two.setOnClickListener(this);
            tv_whole_three.setOnClickListener(this);
            tv_whole_four.setOnClickListener(this);
            tv_whole_five.setOnClickListener(this);
            tv_whole_six.setOnClickListener(this);
            tv_whole_seven.setOnClickListener(this);
            tv_whole_eight.setOnClickListener(this);
            tv_whole_nine.setOnClickListener(this);
            tv_whole_zero.setOnClickListener(this);

            tv_whole_clear.setOnClickListener(this);

            tv_numerator_one.setOnClickListener(this);
            tv_numerator_two.setOnClickListener(this);
            tv_numerator_three.setOnClickListener(this);
            tv_numerator_four.setOnClickListener(this);
            tv_numerator_five.setOnClickListener(this);
            tv_numerator_six.setOnClickListener(this);
            tv_numerator_seven.setOnClickListener(this);
            tv_numerator_eight.setOnClickListener(this);
            tv_numerator_nine.setOnClickListener(this);
            tv_numerator_zero.setOnClickListener(this);

            tv_numerator_clear.setOnClickListener(this);

            tv_denominator_one.setOnClickListener(this);
            tv_denominator_two.setOnClickListener(this);
            tv_denominator_three.setOnClickListener(this);
            tv_denominator_four.setOnClickListener(this);
            tv_denominator_five.setOnClickListener(this);
            tv_denominator_six.setOnClickListener(this);
            tv_denominator_seven.setOnClickListener(this);
            tv_denominator_eight.setOnClickListener(this);
            tv_denominator_nine.setOnClickListener(this);
            tv_denominator_zero.setOnClickListener(this);

            tv_denominator_clear.setOnClickListener(this);

            tv_operation_add.setOnClickListener(this);
            tv_operation_sub.setOnClickListener(this);
            tv_operation_mul.setOnClickListener(this);
            tv_operation_div.setOnClickListener(this);
            tv_operation_equal.setOnClickListener(this);

            tv_menu_history.setOnClickListener(this);
            tv_menu_quiz.setOnClickListener(this);
            // onClick has no case for the display, so a tap on it only plays the touch sound.
            tv_display_ans.setOnClickListener(this);
            tv_menu_hint.setOnClickListener(this);
            tv_menu_setting.setOnClickListener(this);
            help_parent.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        try{
            // The sound plays before dispatch, so every registered view makes it, including those
            // with no case below.
            Utils.playOnTouch(this);
            switch (v.getId()) {
                case R.id.tv_whole_one:
                case R.id.tv_whole_two:
                case R.id.tv_whole_three:
                case R.id.tv_whole_four:
                case R.id.tv_whole_five:
                case R.id.tv_whole_six:
                case R.id.tv_whole_seven:
                case R.id.tv_whole_eight:
                case R.id.tv_whole_nine:
                case R.id.tv_whole_zero:
                    display_hint = false;
                    //Normal number set
                    String equationNormal = tv_display_ans.getText().toString();
                    // The display text picks the target operand: if it holds any operator string,
                    // the digit goes to the second operand. After an equal press the display still
                    // holds the operator, so a new digit starts a second operand against the
                    // result and reuses the last operator. For example, after one half plus one
                    // quarter gives three quarters, pressing 5 shows three quarters, that operator
                    // and 5.
                    if (equationNormal.contains(getResources().getString(R.string.addition)) || equationNormal.contains(getResources().getString(R.string.subtraction))
                            || equationNormal.contains(getResources().getString(R.string.multiplication)) || equationNormal.contains(getResources().getString(R.string.dividation))) {
                        // Each part takes at most six typed characters, and further presses are
                        // ignored. Six digits keep the products and sums of typed parts well
                        // inside long.
                        if (whole_val2.length() < 6) {
                            // Appends the key's own text. Leading zeros are kept, so 0 then 5
                            // gives "05", which Long.parseLong later reads as 5.
                            whole_val2 = whole_val2 + ((KeyboardTextView) v).getText().toString();
                            displayTwoFrac();
                        }
                    } else {
                        if (whole_val1.length() < 6) {
                            whole_val1 = whole_val1 + ((KeyboardTextView) v).getText().toString();
                            displayOneFrac();
                        }
                    }
                    break;
                // Full reset: the display returns to the "0" resource and all six operand parts
                // are emptied. operator_1, the set_value fields and the step fields keep their
                // values, and the next first operator press overwrites operator_1.
                case R.id.tv_whole_clear:
                    display_hint = false;
                    tv_display_ans.setText(getResources().getString(R.string._0));
                    frac_val1_1 = "";
                    frac_val1_2 = "";
                    whole_val1 = "";
                    frac_val2_1 = "";
                    frac_val2_2 = "";
                    whole_val2 = "";
                    break;
                case R.id.tv_numerator_one:
                case R.id.tv_numerator_two:
                case R.id.tv_numerator_three:
                case R.id.tv_numerator_four:
                case R.id.tv_numerator_five:
                case R.id.tv_numerator_six:
                case R.id.tv_numerator_seven:
                case R.id.tv_numerator_eight:
                case R.id.tv_numerator_nine:
                case R.id.tv_numerator_zero:
                    display_hint = false;
                    String equationNum = tv_display_ans.getText().toString();
                    if (equationNum.contains(getResources().getString(R.string.addition)) || equationNum.contains(getResources().getString(R.string.subtraction))
                            || equationNum.contains(getResources().getString(R.string.multiplication)) || equationNum.contains(getResources().getString(R.string.dividation))) {
                        if (frac_val2_1.length() < 6) {
                            frac_val2_1 = frac_val2_1 + ((KeyboardTextView) v).getText().toString();
                            displayTwoFrac();
                        }
                    } else {
                        if (frac_val1_1.length() < 6) {
                            frac_val1_1 = frac_val1_1 + ((KeyboardTextView) v).getText().toString();
                            displayOneFrac();
                        }
                    }
                    break;
                // Numerator back-space, second operand: a numerator digit goes first, then a whole
                // digit. Once the whole part and the numerator are empty and the denominator is
                // empty too, the first operand is redrawn alone. If only denominator digits are
                // left, nothing changes.
                case R.id.tv_numerator_clear:
                    display_hint = false;
                    String equationNum1 = tv_display_ans.getText().toString();
                    if (equationNum1.contains(getResources().getString(R.string.addition)) || equationNum1.contains(getResources().getString(R.string.subtraction))
                            || equationNum1.contains(getResources().getString(R.string.multiplication)) || equationNum1.contains(getResources().getString(R.string.dividation))) {
                        if (frac_val2_1.length() > 0) {
                            frac_val2_1 = frac_val2_1.substring(0, frac_val2_1.length() - 1);
                            displayTwoFrac();
                        } else if (whole_val2.length() > 0) {
                            frac_val2_1 = "";
                            whole_val2 = whole_val2.substring(0, whole_val2.length() - 1);
                            displayTwoFrac();
                        } else if (frac_val2_2.length() < 1) {
                            // The second operand is empty, so the operator is deleted and the
                            // first operand is shown alone.
                            displayOneFrac();
                        }
                    } else {
                        // Numerator back-space, first operand: a numerator digit goes first,
                        // otherwise one whole digit. Emptying the whole part resets everything to
                        // "0", which also drops any denominator digits. If whole_val1 is already
                        // empty, substring(0, -1) throws and the outer catch leaves the state
                        // unchanged.
                        if (frac_val1_1.length() > 0) {
                            frac_val1_1 = frac_val1_1.substring(0, frac_val1_1.length() - 1);
                            displayOneFrac();
                        } else {
                            frac_val1_1 = "";
                            whole_val1 = whole_val1.substring(0, whole_val1.length() - 1);
                            if (whole_val1.length() < 1) {
                                tv_display_ans.setText(getResources().getString(R.string._0));
                                frac_val1_1 = "";
                                frac_val1_2 = "";
                                whole_val1 = "";
                                frac_val2_1 = "";
                                frac_val2_2 = "";
                                whole_val2 = "";
                            } else {
                                displayOneFrac();
                            }
                        }
                    }
                    break;
                // Denominator digits go to whichever operand the numerator keys would pick, by the
                // same test on the display.
                case R.id.tv_denominator_one:
                case R.id.tv_denominator_two:
                case R.id.tv_denominator_three:
                case R.id.tv_denominator_four:
                case R.id.tv_denominator_five:
                case R.id.tv_denominator_six:
                case R.id.tv_denominator_seven:
                case R.id.tv_denominator_eight:
                case R.id.tv_denominator_nine:
                case R.id.tv_denominator_zero:
                    display_hint = false;
                    String equationDen = tv_display_ans.getText().toString();
                    if (equationDen.contains(getResources().getString(R.string.addition)) || equationDen.contains(getResources().getString(R.string.subtraction))
                            || equationDen.contains(getResources().getString(R.string.multiplication)) || equationDen.contains(getResources().getString(R.string.dividation))) {
                        if (frac_val2_2.length() < 6) {
                            frac_val2_2 = frac_val2_2 + ((KeyboardTextView) v).getText().toString();
                            displayTwoFrac();
                        }
                    } else {
                        if (frac_val1_2.length() < 6) {
                            frac_val1_2 = frac_val1_2 + ((KeyboardTextView) v).getText().toString();
                            displayOneFrac();
                        }
                    }
                    break;

                // Mirrors the numerator back-space with numerator and denominator swapped.
                // Denominator digits go first, then whole digits, and emptying the whole part of
                // the first operand resets to "0".
                case R.id.tv_denominator_clear:
                    display_hint = false;
                    String equationDen1 = tv_display_ans.getText().toString();
                    if (equationDen1.contains(getResources().getString(R.string.addition)) || equationDen1.contains(getResources().getString(R.string.subtraction))
                            || equationDen1.contains(getResources().getString(R.string.multiplication)) || equationDen1.contains(getResources().getString(R.string.dividation))) {
                        if (frac_val2_2.length() > 0) {
                            frac_val2_2 = frac_val2_2.substring(0, frac_val2_2.length() - 1);
                            displayTwoFrac();
                        } else if (whole_val2.length() > 0) {
                            frac_val2_2 = "";
                            whole_val2 = whole_val2.substring(0, whole_val2.length() - 1);
                            displayTwoFrac();
                        } else if (frac_val2_1.length() < 1) {
                            // The second operand is empty, so the operator is deleted and the
                            // first operand is shown alone.
                            displayOneFrac();
                        }
                    } else {
                        if (frac_val1_2.length() > 0) {
                            frac_val1_2 = frac_val1_2.substring(0, frac_val1_2.length() - 1);
                            displayOneFrac();
                        } else {
                            frac_val1_2 = "";
                            whole_val1 = whole_val1.substring(0, whole_val1.length() - 1);
                            if (whole_val1.length() < 1) {
                                tv_display_ans.setText(getResources().getString(R.string._0));
                                frac_val1_1 = "";
                                frac_val1_2 = "";
                                whole_val1 = "";
                                frac_val2_1 = "";
                                frac_val2_2 = "";
                                whole_val2 = "";
                            } else {
                                displayOneFrac();
                            }
                        }
                    }
                    break;
                case R.id.tv_operation_add:
                case R.id.tv_operation_sub:
                case R.id.tv_operation_mul:
                case R.id.tv_operation_div:
                case R.id.tv_operation_equal:
                    // The count rises before any of the checks below, so an equal press that is
                    // then ignored still counts toward showing the ad.
                    if (((KeyboardTextView) v).getText().toString().equals(getResources().getString(R.string.equal))) {
                        ads_count++;
                        if (ads_count % 5 == 0) {
                            if (mInterstitialAd != null && !Utils.isSubscribe) {
                                mInterstitialAd.show(this);
                            }
                        }
                    }
                    // Blocks an operator when the first operand has exactly one of numerator and
                    // denominator, such as a numerator of 3 with no denominator. A whole number
                    // alone, or a fraction with both parts, passes.
                    boolean first_operand_complete = true;
                    // Nothing has been typed while the display shows the "0" resource, so operator
                    // keys do nothing then.
                    if (!tv_display_ans.getText().toString().trim().equals(getResources().getString(R.string._0))) {
                        if ((!frac_val1_1.equals("") && frac_val1_2.equals("")) || (frac_val1_1.equals("") && !frac_val1_2.equals(""))) {
                            first_operand_complete = false;
                        }
                        if (first_operand_complete) {
                            display_hint = false;
                            // A finished equation is on screen, and pressing equal again does
                            // nothing. An operator key first redraws the result alone as the first
                            // operand, which removes the equal string from the display.
                            // performClick then runs onClick again for the same key, so it takes
                            // the normal path and appends the operator.
                            if (tv_display_ans.getText().toString().contains(getResources().getString(R.string.equal))) {
                                if (!((KeyboardTextView) v).getText().toString().equals(getResources().getString(R.string.equal))) {
                                    displayOneFrac();
                                    v.performClick();
                                }
                            } else {
                                // If the display already ends in an operator, for example after
                                // two operator presses in a row, the press is ignored. An empty
                                // display gives "" here.
                                String lastChar = getLastChar(tv_display_ans.getText().toString());
                                if (!(lastChar.equals(getResources().getString(R.string.addition)) || lastChar.equals(getResources().getString(R.string.subtraction))
                                        || lastChar.equals(getResources().getString(R.string.multiplication)) || lastChar.equals(getResources().getString(R.string.dividation)))) {
                                    String equationOper = tv_display_ans.getText().toString();
                                    // check says whether a pending operation may run.
                                    // next_operation_exist stays true only for the equal key with
                                    // an operator shown; fraction_operation then gets "" as the
                                    // next operation, and the result ends the line.
                                    boolean check = false;
                                    boolean next_operation_exist = true;
                                    if (((KeyboardTextView) v).getText().toString().equals(getResources().getString(R.string.equal))) {

                                        if (equationOper.contains(getResources().getString(R.string.addition)) || equationOper.contains(getResources().getString(R.string.subtraction))
                                                || equationOper.contains(getResources().getString(R.string.multiplication)) || equationOper.contains(getResources().getString(R.string.dividation))) {
                                            // Equal is refused while the second operand has
                                            // exactly one of numerator and denominator.
                                            if ((!frac_val2_1.equals("") && frac_val2_2.equals("")) || (frac_val2_1.equals("") && !frac_val2_2.equals(""))) {
                                                check = false;
                                            } else {
                                                check = true;
                                            }

                                        } else {
                                            // Equal with no operator shown leaves check true, but
                                            // no operator branch below matches and the last one
                                            // skips the equal key, so nothing happens.
                                            check = true;
                                            next_operation_exist = false;
                                        }
                                    } else {
                                        // Any operator key. If an operator is already shown, the
                                        // pending operation runs and the new key becomes the next
                                        // operator. For example, one half plus 3 followed by the
                                        // multiply key computes 7/2 and shows it followed by the
                                        // multiply operator. With no operator shown, the key
                                        // starts the second operand below.
                                        check = true;
                                        next_operation_exist = false;
                                    }

                                    if (check) {

                                        // The pending operation is the first operator string
                                        // found, tested in the order addition, subtraction,
                                        // multiplication, division.
                                        if (equationOper.contains(getResources().getString(R.string.addition))) {
                                            if (next_operation_exist) {
                                                fraction_operation(getResources().getString(R.string.addition), "");
                                            } else {
                                                fraction_operation(getResources().getString(R.string.addition), ((KeyboardTextView) v).getText().toString());
                                            }

                                        } else if (equationOper.contains(getResources().getString(R.string.subtraction))) {
                                            if (next_operation_exist) {
                                                fraction_operation(getResources().getString(R.string.subtraction), "");
                                            } else {
                                                fraction_operation(getResources().getString(R.string.subtraction), ((KeyboardTextView) v).getText().toString());
                                            }

                                        } else if (equationOper.contains(getResources().getString(R.string.multiplication))) {
                                            if (next_operation_exist) {
                                                fraction_operation(getResources().getString(R.string.multiplication), "");
                                            } else {
                                                fraction_operation(getResources().getString(R.string.multiplication), ((KeyboardTextView) v).getText().toString());
                                            }

                                        } else if (equationOper.contains(getResources().getString(R.string.dividation))) {
                                            if (next_operation_exist) {
                                                fraction_operation(getResources().getString(R.string.dividation), "");
                                            } else {
                                                fraction_operation(getResources().getString(R.string.dividation), ((KeyboardTextView) v).getText().toString());
                                            }

                                        } else if (!((KeyboardTextView) v).getText().toString().equals(getResources().getString(R.string.equal))) {

                                            // The first operator of a new line. It is recorded in
                                            // operator_1 and its text is appended, which makes
                                            // later digits go to the second operand.
                                            operator_1 = ((KeyboardTextView) v).getText().toString();
                                            tv_display_ans.append(((KeyboardTextView) v).getText().toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case R.id.tv_menu_history:
                    // animButton sets clickable and focusable back to true at its end. If it
                    // throws before that line, the icon stays disabled.
                    tv_menu_history.setClickable(false);
                    tv_menu_history.setFocusable(false);
                    animButton(tv_menu_history);
                    break;
                case R.id.tv_menu_quiz:
                    tv_menu_quiz.setClickable(false);
                    tv_menu_quiz.setFocusable(false);
                    animButton(tv_menu_quiz);
                    break;
                case R.id.tv_menu_hint:
                    tv_menu_hint.setClickable(false);
                    tv_menu_hint.setFocusable(false);
                    animButton(tv_menu_hint);
                    break;
                case R.id.tv_menu_setting:
                    tv_menu_setting.setClickable(false);
                    tv_menu_setting.setFocusable(false);
                    animButton(tv_menu_setting);
                    break;
                case R.id.help_parent:
                    // Writing "0" stops onResume from showing the overlay again.
                    SharedPreference.setPreference(this,"help","0");
                    help_parent.setVisibility(View.GONE);
                    help_parent.setClickable(false);
                    help_parent.setFocusable(false);

                    help_whole.setVisibility(View.GONE);
                    help_numerator.setVisibility(View.GONE);
                    help_denominator.setVisibility(View.GONE);
                    help_hint.setVisibility(View.GONE);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the final character of the display text. An empty string makes substring throw, and
     * the method then returns "".
     */
    public String getLastChar(String equation) {
        String lastChar = "";
        try {
            lastChar = equation.substring(equation.length() - 1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return lastChar;
    }

    /**
     * Runs one operation in order: it snapshots and records the raw inputs, turns both operands
     * into improper fractions and computes with BigFraction. It then writes the result into the
     * history row and back into the first-operand fields, lets getAnswerEquation draw it, saves
     * the row and clears the second operand. next_operation is "" for equal, or else the operator
     * to chain with.
     */
    public void fraction_operation(String cur_operation, String next_operation) {
        try {
            // Step set start
            step_whole_1 = whole_val1;
            // These snapshots must be taken before the conversion below overwrites the fields.
            step_whole_2 = whole_val2;
            step_frac_1_1 = frac_val1_1;
            step_frac_1_2 = frac_val1_2;
            step_frac_2_1 = frac_val2_1;
            step_frac_2_2 = frac_val2_2;
            // Step set end
            historyModel.setOperator(cur_operation);
            // The history row keeps what was typed, not the converted values.
            historyModel.setHs_whole1(whole_val1);
            historyModel.setHs_frac1_1(frac_val1_1);
            historyModel.setHs_frac1_2(frac_val1_2);
            historyModel.setHs_whole2(whole_val2);
            historyModel.setHs_frac2_1(frac_val2_1);
            historyModel.setHs_frac2_2(frac_val2_2);
            boolean onefrac = false;
            // A first operand with no fraction parts becomes whole over 1: a whole part of "5"
            // gives 5/1 and an empty whole part.
            if (frac_val1_1.equals("") && frac_val1_2.equals("")) {
                frac_val1_1 = whole_val1;
                frac_val1_2 = "1";
                whole_val1 = "";
                onefrac = false;
            }
            // A mixed first operand becomes an improper fraction: 2 and 3/4 gives a numerator of
            // 2*4+3 = 11 over 4, and onefrac stays false.
            if (!whole_val1.equals("")) {
                if (frac_val1_1.equals("") && frac_val1_2.equals("")) {
                    frac_val1_1 = whole_val1;
                    frac_val1_2 = "1";
                    onefrac = true;
                } else {
                    frac_val1_1 = "" + ((Long.parseLong(whole_val1) * Long.parseLong(frac_val1_2)) + Long.parseLong(frac_val1_1));
                    whole_val1 = "";
                    onefrac = false;
                    Log.e("Fraction1",frac_val1_1+","+frac_val1_2);
                }
            }
            // The same conversion for the second operand: a whole part alone becomes whole over 1,
            // and a mixed number becomes an improper fraction. A fraction with no whole part is
            // used as typed.
            if (!whole_val2.equals("")) {
                if (frac_val2_1.equals("") && frac_val2_2.equals("")) {
                    frac_val2_1 = whole_val2;
                    frac_val2_2 = "1";
                } else {
                    frac_val2_1 = "" + ((Long.parseLong(whole_val2) * Long.parseLong(frac_val2_2)) + Long.parseLong(frac_val2_1));
                    whole_val2 = "";
                    Log.e("Fraction2",frac_val2_1+","+frac_val2_2);
                }
            }


            // BigFraction reduces to lowest terms with a positive denominator, so 2/4 becomes 1/2.
            // A zero denominator, or division by a zero second operand, throws. The catch then
            // skips saving and drawing, while the fields converted above stay converted.
            BigFraction f1 = new BigFraction(Long.parseLong(frac_val1_1), Long.parseLong(frac_val1_2));
            BigFraction f2 = new BigFraction(Long.parseLong(frac_val2_1), Long.parseLong(frac_val2_2));

            // result stays null if cur_operation matches none of the four operator strings; the
            // history row then gets no answer fraction or time.
            BigFraction result = null;
            if (cur_operation.equals(getResources().getString(R.string.addition))) {
                result = f1.add(f2);
            } else if (cur_operation.equals(getResources().getString(R.string.subtraction))) {
                result = f1.subtract(f2);
            } else if (cur_operation.equals(getResources().getString(R.string.multiplication))) {
                result = f1.multiply(f2);
            } else if (cur_operation.equals(getResources().getString(R.string.dividation))) {
                result = f1.divide(f2);
            }
            if(result!=null) {
                Log.e("Ans", result.toString());
            }
            // Locale.US keeps the stored timestamp in ASCII digits whatever the device locale is.
            String dateFormat = "dd/MM/yyyy HH:mm:ss";
            SimpleDateFormat history_date_format = new SimpleDateFormat(dateFormat, Locale.US);
            String history_date = history_date_format.format(new Date());
            if(result!=null) {
                Log.e("CountDigit", "=>" + HomeActivity.getDigitCount(result.getNumerator()));
                Log.e("CountDigit", "=>" + HomeActivity.getDigitCount(result.getDenominator()));
                StringBuilder numerator = new StringBuilder(result.getNumerator().signum() < 0 ? "-" : "");
                StringBuilder denominator = new StringBuilder();
                // Pads the shorter of numerator and denominator with leading zeros so both stored
                // strings have the same length. For 3/125 the history gets "003" and "125", and
                // for -3/125 the zeros go after the sign, "-003". A whole-number result
                // (denominator 1) is stored unpadded.
                if (("" + result.getDenominator()).equals("1")) {
                } else {
                    if (getDigitCount(result.getNumerator()) < getDigitCount(result.getDenominator())) {
                        for (int i = 0; i < (getDigitCount(result.getDenominator()) - getDigitCount(result.getNumerator())); i++) {
                            numerator.append("0");
                        }
                    } else {
                        for (int i = 0; i < (getDigitCount(result.getNumerator()) - getDigitCount(result.getDenominator())); i++) {
                            denominator.append("0");
                        }
                    }
                }
                Log.e("Num", "=>" + numerator);
                Log.e("Denom", "=>" + denominator);
                // For example, 12/5 has digit counts of 2 and 1, so the denominator is stored as
                // "05" and the numerator as "12". Equal counts, as in 3/4, add no zeros. The
                // numerator is written from its absolute value because the sign is already in the
                // prefix.
                historyModel.setHs_ans_frac1(numerator.toString() + result.getNumerator().abs());
                historyModel.setHs_ans_frac2(denominator.toString() + result.getDenominator());
                historyModel.setHs_datetime(history_date);
            }

            // When onefrac is true, the result goes into whole_val1 with the fraction set to 1/1,
            // which getAnswerEquation reads as a whole result. Otherwise the reduced result goes
            // into the fraction fields: one half plus one quarter leaves 3 over 4, and one half
            // plus one half leaves 1 over 1.
            if (onefrac) {
                if(result!=null) {
                    whole_val1 = "" + result.getNumerator();
                }
                frac_val1_1 = "1";
                frac_val1_2 = "1";
            } else {
                if(result!=null) {
                    frac_val1_1 = "" + result.getNumerator();
                }
                if(result!=null) {
                    frac_val1_2 = "" + result.getDenominator();
                }
            }
            // This must run before set_value_1 is rebuilt below, because it may move a whole
            // result from the numerator into whole_val1 and empty the fraction fields. Its return
            // value is stored as the answer in the history row.
            String answer_equation = getAnswerEquation(next_operation, cur_operation);
            historyModel.setHs_ans_whole(answer_equation);
            Log.e("EquationAdd", answer_equation);
            // The saved row is replaced by a fresh one, so the next calculation starts from empty
            // fields.
            database.addEquation(historyModel);
            historyModel = new HistoryModel();
            // The second operand is emptied so that later digits start a new one against the
            // result.
            frac_val2_1 = "";
            frac_val2_2 = "";
            whole_val2 = "";
            // Rebuilds the first operand's markup from the result. Empty or 1 fraction fields give
            // the whole part alone. An empty or 1 whole part with an empty or 1 denominator gives
            // the numerator alone, which is also copied into whole_val1. Anything else gives the
            // whole part plus fraction markup. So three quarters gives fraction markup, and 1 over
            // 1, which getAnswerEquation already moved to whole_val1 as "1", gives "1".
            if ((frac_val1_1.equals("1") || frac_val1_1.equals("")) && (frac_val1_2.equals("1") || frac_val1_2.equals(""))) {
                set_value_1 = whole_val1;
            } else if ((whole_val1.equals("1") || whole_val1.equals("")) && (frac_val1_2.equals("1") || frac_val1_2.equals(""))) {
                set_value_1 = whole_val1 = frac_val1_1;
            } else {
                set_value_1 = whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the display after a calculation and returns the markup stored as the history answer.
     * With next_operation "" it shows the full line from set_value_2_1 and set_value_2_2, then "="
     * and the result. Otherwise it shows only the result followed by the new operator. It also
     * normalizes the first-operand fields, turning a denominator of 1 into a whole result.
     */
    public String getAnswerEquation(String next_operation, String cur_operation) {
        String equation = "";
        try {
            String first_part;
            String second_part;
            String addVal;
            if (next_operation.equals("")) {
                // If click equal btn
                if (!whole_val1.equals("") && !frac_val1_2.equals("1")) {
                    // These are the starting values when the first operand still has a whole part
                    // and a denominator other than 1, and the cases below may replace them.
                    // Otherwise every piece starts empty.
                    first_part = set_value_2_1;
                    second_part = set_value_2_2;
                    addVal = "=<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                    equation = set_value_2 + "=<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                } else {
                    first_part = "";
                    second_part = "";
                    addVal = "";
                    equation = "";
                }
                // Result is a whole number, so show it without a fraction
                if (!whole_val1.equals("") && frac_val1_1.equals("1") && frac_val1_2.equals("1")) {
                    // A whole part with a 1/1 fraction is a whole result. It is shown after "=",
                    // and the fraction fields are emptied so the next operation sees a whole-only
                    // operand.
                    first_part = set_value_2_1;
                    second_part = set_value_2_2;
                    addVal = "=" + whole_val1;
                    equation = set_value_2 + "=" + whole_val1;
                    frac_val1_1 = "";
                    frac_val1_2 = "";
                    Log.e("Equation", equation);
                } else if (whole_val1.equals("")) {
                    // With no whole part, a denominator of 1 turns the numerator into the whole
                    // result, so one half plus one half shows "=1" and leaves whole_val1 as "1".
                    // Any other denominator shows "=" and the fraction, such as three quarters.
                    if (frac_val1_2.equals("1")) {
                        whole_val1 = frac_val1_1;
                        frac_val1_1 = "";
                        frac_val1_2 = "";
                        first_part = set_value_2_1;
                        second_part = set_value_2_2;
                        addVal = "=" + whole_val1;
                        equation = set_value_2 + "=" + whole_val1;
                    } else {
                        first_part = set_value_2_1;
                        second_part = set_value_2_2;
                        addVal = "=<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                        equation = set_value_2 + "=<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                    }
                }
                // Unlocks the hint menu and saves what getEquationSteps needs: the operator and
                // the "=result" markup.
                display_hint = true;
                hint_operator_pass = cur_operation;
                hint_equation = addVal;
            } else {
                // Result becomes the first value of the next operation
                operator_1 = next_operation;
                // The new operator has just become operator_1, so both the display and the next
                // calculation use it. When a whole part and a denominator other than 1 are
                // present, the operator is placed inside the fraction markup after the
                // denominator, and addVal stays empty.
                if (!whole_val1.equals("") && !frac_val1_2.equals("1")) {
                    first_part = whole_val1;
                    second_part = "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + operator_1 + "</afrc>";
                    equation = whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + operator_1 + "</afrc>";
                } else {
                    first_part = "";
                    second_part = "";
                    equation = "";
                }
                // A whole result is shown with the new operator after it, and the fraction fields
                // are emptied.
                if (!whole_val1.equals("") && frac_val1_1.equals("1") && frac_val1_2.equals("1")) {
                    first_part = whole_val1;
                    equation = whole_val1 + next_operation;
                    frac_val1_1 = "";
                    frac_val1_2 = "";
                    Log.e("Equation", equation);
                    addVal = "";
                    second_part = next_operation;
                } else if (!whole_val1.equals("")) {
                    addVal = "";
                } else {
                    // With no whole part, a denominator of 1 moves the numerator into whole_val1
                    // as a whole result; otherwise the fraction markup is shown. Either way the
                    // new operator follows it.
                    if (frac_val1_2.equals("1")) {
                        first_part = frac_val1_1;
                        whole_val1 = first_part;
                        frac_val1_1 = "";
                        frac_val1_2 = "";
                        equation = whole_val1 + next_operation;
                    } else {
                        first_part = "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                        equation = "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>" + next_operation;
                    }
                    addVal = "";
                    second_part = next_operation;
                }
            }
            // The display is replaced, then the three pieces are appended in order. Each piece
            // goes through Html.fromHtml with Utils.FractionTagHandler on its own, so each must
            // hold complete afrc tags.
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "Nutso2.otf");
            tv_display_ans.setTypeface(custom_font);
            tv_display_ans.setText(Html.fromHtml(first_part, null, new Utils.FractionTagHandler()));
            tv_display_ans.append(Html.fromHtml(second_part, null, new Utils.FractionTagHandler()));
            tv_display_ans.append(Html.fromHtml(addVal, null, new Utils.FractionTagHandler()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" if an exception happened before equation was set, and the history row then
        // stores "" as the answer.
        return equation;
    }

    /**
     * Draws the first operand alone, replacing whatever the display held, including an operator or
     * a finished equation. All three branches build set_value_1 the same way. It is the whole part
     * alone when no fraction part was typed, and otherwise the whole part followed by afrc markup
     * around the numerator and denominator, where one of them may still be empty.
     */
    public void displayOneFrac() {
        try {
            // The font asset is loaded again on every call.
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "Nutso2.otf");
            tv_display_ans.setTypeface(custom_font);
            if (tv_display_ans.getText().toString().length() == 1 && tv_display_ans.getText().toString().equals(getResources().getString(R.string._0))) {
                if (frac_val1_1.equals("") && frac_val1_2.equals("")) {
                    set_value_1 = whole_val1;
                } else {
                    set_value_1 = whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                }
                tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));

            } else {
                if (tv_display_ans.getText().toString().contains(getResources().getString(R.string.equal))) {
                    if (frac_val1_1.equals("") && frac_val1_2.equals("")) {
                        set_value_1 = whole_val1;
                    } else {
                        set_value_1 = whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                    }
                    tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                } else {
                    if (frac_val1_1.equals("") && frac_val1_2.equals("")) {
                        set_value_1 = whole_val1;
                    } else {
                        set_value_1 = whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                    }
                    tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws set_value_1, operator_1 and the second operand, and stores the same line as
     * set_value_2 and its two halves for getAnswerEquation.
     */
    public void displayTwoFrac() {
        try {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "Nutso2.otf");
            tv_display_ans.setTypeface(custom_font);
            if (tv_display_ans.getText().toString().length() == 1 && tv_display_ans.getText().toString().equals(getResources().getString(R.string._0))) {
                if (frac_val2_1.equals("") && frac_val2_2.equals("")) {
                    tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                    tv_display_ans.append(Html.fromHtml(operator_1 + whole_val1, null, new Utils.FractionTagHandler()));
                    set_value_2 = set_value_1 + operator_1 + whole_val1;
                    set_value_2_1 = set_value_1;
                    set_value_2_2 = operator_1 + whole_val1;
                } else {
                    tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                    tv_display_ans.append(Html.fromHtml(operator_1 + whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>", null, new Utils.FractionTagHandler()));
                    set_value_2 = set_value_1 + operator_1 + whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                    set_value_2_1 = set_value_1;
                    set_value_2_2 = operator_1 + whole_val1 + "<afrc>" + frac_val1_1 + "/" + frac_val1_2 + "</afrc>";
                }

            } else {
                if (tv_display_ans.getText().toString().contains(getResources().getString(R.string.equal))) {
                    // With no fraction parts, the second operand is just its whole part; otherwise
                    // the whole part is followed by afrc markup of its numerator and denominator.
                    // For a first operand of one half, the addition operator and a whole part of
                    // 3, set_value_2_2 is the operator followed by "3".
                    if (frac_val2_1.equals("") && frac_val2_2.equals("")) {
                        tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                        tv_display_ans.append(Html.fromHtml(operator_1 + whole_val2, null, new Utils.FractionTagHandler()));
                        set_value_2 = set_value_1 + operator_1 + whole_val2;
                        set_value_2_1 = set_value_1;
                        set_value_2_2 = operator_1 + whole_val2;
                    } else {
                        tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                        tv_display_ans.append(Html.fromHtml(operator_1 + whole_val2 + "<afrc>" + frac_val2_1 + "/" + frac_val2_2 + "</afrc>", null, new Utils.FractionTagHandler()));
                        set_value_2 = set_value_1 + operator_1 + whole_val2 + "<afrc>" + frac_val2_1 + "/" + frac_val2_2 + "</afrc>";
                        set_value_2_1 = set_value_1;
                        set_value_2_2 = operator_1 + whole_val2 + "<afrc>" + frac_val2_1 + "/" + frac_val2_2 + "</afrc>";
                    }
                } else {
                    // The same layout as the branch above, used while an equation is still being
                    // typed.
                    if (frac_val2_1.equals("") && frac_val2_2.equals("")) {
                        tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                        tv_display_ans.append(Html.fromHtml(operator_1 + whole_val2, null, new Utils.FractionTagHandler()));
                        set_value_2 = set_value_1 + operator_1 + whole_val2;
                        set_value_2_1 = set_value_1;
                        set_value_2_2 = operator_1 + whole_val2;
                    } else {
                        tv_display_ans.setText(Html.fromHtml(set_value_1, null, new Utils.FractionTagHandler()));
                        tv_display_ans.append(Html.fromHtml(operator_1 + whole_val2 + "<afrc>" + frac_val2_1 + "/" + frac_val2_2 + "</afrc>", null, new Utils.FractionTagHandler()));
                        set_value_2 = set_value_1 + operator_1 + whole_val2 + "<afrc>" + frac_val2_1 + "/" + frac_val2_2 + "</afrc>";
                        set_value_2_1 = set_value_1;
                        set_value_2_2 = operator_1 + whole_val2 + "<afrc>" + frac_val2_1 + "/" + frac_val2_2 + "</afrc>";
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the working of the last calculation in a dialog. The step_* snapshots pick one branch
     * according to which parts were typed. Each branch builds up to three TeX lines: step1 turns
     * mixed numbers into improper form, step2 shows the resulting fractions, and equation combines
     * the numerators over Utils.lcm of the denominators. addVal is the "=result" markup shown
     * under the working.
     */
    public void getEquationSteps(String operator, String addVal) {
        try{

            String equation_operator = operator;
            // Maps the operator resources to ASCII symbols for TeX; any other string is used
            // unchanged.
            if(operator.equals(getResources().getString(R.string.addition))){
                equation_operator = "+";
            }else if(operator.equals(getResources().getString(R.string.subtraction))){
                equation_operator = "-";
            }else if(operator.equals(getResources().getString(R.string.multiplication))){
                equation_operator = "*";
            }else if(operator.equals(getResources().getString(R.string.dividation))){
                equation_operator = "/";
            }
            String equation = "";
            String step1 = "";
            String step2 = "";
            // Opening the steps locks the hint again until the next equal press.
            display_hint = false;
            // A new dialog is made on each call, with no title bar and a transparent background,
            // and the back key closes it.
            final Dialog stepDialog = new Dialog(this);
            stepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            stepDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            stepDialog.setCancelable(true);
            stepDialog.setContentView(R.layout.raw_equation_steps);
            Log.e("Steps",step_whole_1+"/"+step_whole_2);
            Log.e("Steps",step_frac_1_1+"/"+step_frac_2_1);
            Log.e("Steps",step_frac_1_2+"/"+step_frac_2_2);
            MathView tv_equation_step1 = stepDialog.findViewById(R.id.display_equation);
            TextView tv_result = stepDialog.findViewById(R.id.display_result);
            // if all variable exist
            if(!step_whole_1.equals("") && !step_frac_1_1.equals("") && !step_frac_1_2.equals("") && !step_whole_2.equals("") && !step_frac_2_1.equals("") && !step_frac_2_2.equals("")){
                // Both operands are mixed. For example, 1 1/2 and 2 1/3 give a = 1*2+1 = 3 and b =
                // 2*3+1 = 7, and lcm(2, 3) = 6, so the last line scales them as (3*3) and (7*2)
                // over 6.
                step1 = "$$\\frac{("+step_whole_1+"*"+step_frac_1_2+")+"+step_frac_1_1+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{("+step_whole_2+"*"+step_frac_2_2+")+"+step_frac_2_1+"}{"+step_frac_2_2+"}$$";
                Long a = (Long.parseLong(step_whole_1)*Long.parseLong(step_frac_1_2))+Long.parseLong(step_frac_1_1);
                Long b = (Long.parseLong(step_whole_2)*Long.parseLong(step_frac_2_2))+Long.parseLong(step_frac_2_1);
                step2 = "$$\\frac{"+a+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+b+"}{"+step_frac_2_2+"}$$";
                Long lcm = Utils.lcm(Long.parseLong(step_frac_1_2),Long.parseLong(step_frac_2_2));
                // lcm is a boxed Long, but comparing it with the primitive from parseLong unboxes
                // it, so values are compared. Equal denominators make the lcm match both, and the
                // numerators are then combined directly over it without scale factors.
                if(lcm == Long.parseLong(step_frac_1_2) && lcm == Long.parseLong(step_frac_2_2)) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong(step_frac_1_2)) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong(step_frac_2_2)) + ")}{" + lcm + "}$$";
                }
            }else if(step_whole_1.equals("") && !step_frac_1_1.equals("") && !step_frac_1_2.equals("") && !step_whole_2.equals("") && !step_frac_2_1.equals("") && !step_frac_2_2.equals("")){
                // The first operand is a plain fraction and the second is mixed; a is the first
                // numerator as typed.
                step1 = "$$\\frac{"+step_frac_1_1+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{("+step_whole_2+"*"+step_frac_2_2+")+"+step_frac_2_1+"}{"+step_frac_2_2+"}$$";
                Long a = (Long.parseLong(step_frac_1_1));
                Long b = (Long.parseLong(step_whole_2)*Long.parseLong(step_frac_2_2))+Long.parseLong(step_frac_2_1);
                step2 = "$$\\frac{"+a+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+b+"}{"+step_frac_2_2+"}$$";
                Long lcm = Utils.lcm(Long.parseLong(step_frac_1_2),Long.parseLong(step_frac_2_2));
                if(lcm == Long.parseLong(step_frac_1_2) && lcm == Long.parseLong(step_frac_2_2)) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong(step_frac_1_2)) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong(step_frac_2_2)) + ")}{" + lcm + "}$$";
                }
            }else if(!step_whole_1.equals("") && !step_frac_1_1.equals("") && !step_frac_1_2.equals("") && step_whole_2.equals("") && !step_frac_2_1.equals("") && !step_frac_2_2.equals("")){
                // The first operand is mixed and the second is a plain fraction.
                step1 = "$$\\frac{("+step_whole_1+"*"+step_frac_1_2+")+"+step_frac_1_1+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+step_frac_2_1+"}{"+step_frac_2_2+"}$$";
                Long a = (Long.parseLong(step_whole_1)*Long.parseLong(step_frac_1_2))+Long.parseLong(step_frac_1_1);
                Long b = (Long.parseLong(step_frac_2_1));
                step2 = "$$\\frac{"+a+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+b+"}{"+step_frac_2_2+"}$$";
                Long lcm = Utils.lcm(Long.parseLong(step_frac_1_2),Long.parseLong(step_frac_2_2));
                if(lcm == Long.parseLong(step_frac_1_2) && lcm == Long.parseLong(step_frac_2_2)) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong(step_frac_1_2)) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong(step_frac_2_2)) + ")}{" + lcm + "}$$";
                }
            }else if(!step_whole_1.equals("") && step_frac_1_2.equals("") && !step_whole_2.equals("") && !step_frac_2_1.equals("") && !step_frac_2_2.equals("")){
                // The first operand is a whole number only, detected by its empty denominator and
                // written over 1; the second is mixed.
                step1 = "$$\\frac{"+step_whole_1+"}{1}"+equation_operator+"\\frac{("+step_whole_2+"*"+step_frac_2_2+")+"+step_frac_2_1+"}{"+step_frac_2_2+"}$$";
                Long a = (Long.parseLong(step_whole_1));
                Long b = (Long.parseLong(step_whole_2)*Long.parseLong(step_frac_2_2))+Long.parseLong(step_frac_2_1);
                step2 = "$$\\frac{"+a+"}{1}"+equation_operator+"\\frac{"+b+"}{"+step_frac_2_2+"}$$";
                Long lcm = Utils.lcm(Long.parseLong("1"),Long.parseLong(step_frac_2_2));
                if(lcm == Long.parseLong("1") && lcm == Long.parseLong(step_frac_2_2)) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong("1")) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong(step_frac_2_2)) + ")}{" + lcm + "}$$";
                }
            }else if(!step_whole_1.equals("") && !step_frac_1_1.equals("") && !step_frac_1_2.equals("") && !step_whole_2.equals("") && step_frac_2_2.equals("")){
                // The first operand is mixed; the second is a whole number only, written over 1.
                step1 = "$$\\frac{("+step_whole_1+"*"+step_frac_1_2+")+"+step_frac_1_1+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+step_whole_2+"}{1}$$";
                Long a = (Long.parseLong(step_whole_1)*Long.parseLong(step_frac_1_2))+Long.parseLong(step_frac_1_1);
                Long b = (Long.parseLong(step_whole_2));
                step2 = "$$\\frac{"+a+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+b+"}{1}$$";
                Long lcm = Utils.lcm(Long.parseLong(step_frac_1_2),Long.parseLong("1"));
                if(lcm == Long.parseLong(step_frac_1_2) && lcm == Long.parseLong("1")) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong(step_frac_1_2)) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong("1")) + ")}{" + lcm + "}$$";
                }
            }else if(!step_whole_1.equals("") && step_frac_1_2.equals("") && step_whole_2.equals("") && !step_frac_2_1.equals("") && !step_frac_2_2.equals("")){
                // The first operand is a whole number and the second a plain fraction, and no
                // step2 line is built. For 3 and 1/4, lcm(1, 4) = 4, giving (3*4) and (1*1) over
                // 4.
                step1 = "$$\\frac{"+step_whole_1+"}{1}"+equation_operator+"\\frac{"+step_frac_2_1+"}{"+step_frac_2_2+"}$$";
                Long a = (Long.parseLong(step_whole_1));
                Long b = (Long.parseLong(step_frac_2_1));
                Long lcm = Utils.lcm(Long.parseLong("1"),Long.parseLong(step_frac_2_2));
                if(lcm == Long.parseLong("1") && lcm == Long.parseLong(step_frac_2_2)) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong("1")) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong(step_frac_2_2)) + ")}{" + lcm + "}$$";
                }
            }else if(step_whole_1.equals("") && !step_frac_1_1.equals("") && !step_frac_1_2.equals("") && !step_whole_2.equals("") && step_frac_2_2.equals("")){
                // The first operand is a plain fraction and the second a whole number; no step2
                // line is built.
                step1 = "$$\\frac{"+step_frac_1_1+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+step_whole_2+"}{1}$$";
                Long a = (Long.parseLong(step_frac_1_1));
                Long b = (Long.parseLong(step_whole_2));
                Long lcm = Utils.lcm(Long.parseLong(step_frac_1_2),Long.parseLong("1"));
                if(lcm == Long.parseLong(step_frac_1_2) && lcm == Long.parseLong("1")) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong(step_frac_1_2)) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong("1")) + ")}{" + lcm + "}$$";
                }
            }else if(!step_whole_1.equals("") && step_frac_1_2.equals("") && !step_whole_2.equals("") && step_frac_2_2.equals("")){
                // Both operands are whole numbers only: lcm(1, 1) is 1, so the line is a and b
                // combined over 1.
                step1 = "$$\\frac{"+step_whole_1+"}{1}"+equation_operator+"\\frac{"+step_whole_2+"}{1}$$";
                Long a = (Long.parseLong(step_whole_1));
                Long b = (Long.parseLong(step_whole_2));
                Long lcm = Utils.lcm(Long.parseLong("1"),Long.parseLong("1"));
                if(lcm == Long.parseLong("1") && lcm == Long.parseLong("1")) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong("1")) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong("1")) + ")}{" + lcm + "}$$";
                }
            }else if(!step_whole_1.equals("") && step_frac_1_2.equals("") && !step_whole_2.equals("") && step_frac_2_2.equals("")){
                step1 = "$$\\frac{"+step_whole_1+"}{1}"+equation_operator+"\\frac{"+step_whole_2+"}{1}$$";
                Long a = (Long.parseLong(step_whole_1));
                Long b = (Long.parseLong(step_whole_2));
                Long lcm = Utils.lcm(Long.parseLong("1"),Long.parseLong("1"));
                if(lcm == Long.parseLong("1") && lcm == Long.parseLong("1")) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong("1")) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong("1")) + ")}{" + lcm + "}$$";
                }
            }else if(step_whole_1.equals("") && !step_frac_1_1.equals("") && !step_frac_1_2.equals("") && step_whole_2.equals("") && !step_frac_2_1.equals("") && !step_frac_2_2.equals("")){
                // Both operands are plain fractions, and no step2 line is built. If no branch
                // matches, all three lines stay empty and the dialog shows only the result.
                step1 = "$$\\frac{"+step_frac_1_1+"}{"+step_frac_1_2+"}"+equation_operator+"\\frac{"+step_frac_2_1+"}{"+step_frac_2_2+"}$$";
                Long a = (Long.parseLong(step_frac_1_1));
                Long b = (Long.parseLong(step_frac_2_1));
                Long lcm = Utils.lcm(Long.parseLong(step_frac_1_2),Long.parseLong(step_frac_2_2));
                if(lcm == Long.parseLong(step_frac_1_2) && lcm == Long.parseLong(step_frac_2_2)) {
                    equation = "$$\\frac{(" + a + equation_operator + b + ")}{" + lcm + "}$$";
                }else {
                    equation = "$$\\frac{(" + a + "*" + (lcm / Long.parseLong(step_frac_1_2)) + ")" + equation_operator + "(" + b + "*" + (lcm / Long.parseLong(step_frac_2_2)) + ")}{" + lcm + "}$$";
                }
            }
            // The lines are joined in order, and an empty line simply drops out.
            String tex_steps = step1+step2+equation;
            // The config asks MathJax for automatic line breaks in its CommonHTML, HTML-CSS and
            // SVG outputs, so long steps can wrap inside the view.
            tv_equation_step1.config("MathJax.Hub.Config({\n" +
                    "  CommonHTML: { linebreaks: { automatic: true } },\n" +
                    "  \"HTML-CSS\": { linebreaks: { automatic: true } },\n" +
                    "         SVG: { linebreaks: { automatic: true } }\n" +
                    "});");
            tv_equation_step1.setText(tex_steps);
            tv_result.setTypeface(Typeface.createFromAsset(getAssets(), "Nutso2.otf"));
            // Appended in the same custom font and with the same tag handler as the main display.
            tv_result.append(Html.fromHtml(addVal,null,new Utils.FractionTagHandler()));
            stepDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // Logs the screen through Utils.firebaseAnalysis. help_parent is null until init runs, so
        // while init waits on the online look-up, this first onResume shows no overlay.
        super.onResume();
        Utils.firebaseAnalysis(this,getClass().getSimpleName());
        if(help_parent != null) {
            // "1" is also the default here, so the overlay appears until it has been dismissed
            // once.
            if (SharedPreference.getPreference(this, "help", "1").equals("1")) {
                help_parent.setVisibility(View.VISIBLE);
                help_parent.setClickable(true);
                help_parent.setFocusable(true);

                help_whole.setVisibility(View.VISIBLE);
                help_numerator.setVisibility(View.VISIBLE);
                help_denominator.setVisibility(View.VISIBLE);
                help_hint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the help overlay through its click handler, which also stores the
        // dismissal, and only leaves the screen when no overlay is shown. Before init has found
        // the views there is no overlay, so back leaves at once.
        if(help_parent != null && help_parent.getVisibility() == View.VISIBLE){
            // performClick runs the help_parent case in onClick, which stores the dismissal and
            // also plays the touch sound.
            help_parent.performClick();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Performs the action of a menu icon that onClick has disabled. History and quiz open their
     * screens and lock the hint. The hint icon opens getEquationSteps only right after an equal
     * press and otherwise shows a toast, and settings opens SettingActivity. The icon is enabled
     * again at the end unless an exception skips that line.
     */
    public void animButton(AppCompatImageView view) {
        try{
            if (view.getId() == R.id.tv_menu_history) {
                display_hint = false;
                Intent i = new Intent(this, HistoryActivity.class);
                startActivity(i);
            } else if (view.getId() == R.id.tv_menu_quiz) {
                display_hint = false;
                Intent i = new Intent(this, QuizCategoryActivity.class);
                startActivity(i);
            } else if (view.getId() == R.id.tv_menu_hint) {
                if (display_hint) {
                    getEquationSteps(hint_operator_pass, hint_equation);
                } else {
                    Toast.makeText(getApplicationContext(), "Perform operation first", Toast.LENGTH_LONG).show();
                }
            } else if (view.getId() == R.id.tv_menu_setting) {
                Intent i = new Intent(this, SettingActivity.class);
                startActivity(i);
            }
            view.setClickable(true);
            view.setFocusable(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The com.facebook.ads interstitial exists only if fbAds ran; it is released here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    /**
     * Creates a com.facebook.ads interstitial with the placement id resource and loads it only
     * when Utils.compareDateForSubscribe returns true. The listener shows the ad as soon as it
     * loads, subject to the preference check in onAdLoaded.
     */
    public void fbAds() {
        try{
            // Instantiate an InterstitialAd object.
            interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.placement_id));

            // The listener reaches the ad through the interstitialAd field, so onAdLoaded shows
            // the object that was just loaded.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("FBAds", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("FBAds", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("FBAds", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if (!SharedPreference.getPreference2(HomeActivity.this, "IS_SUBSCRIBED", false)) {
                        // This gate reads the "IS_SUBSCRIBED" preference, which defaults to false,
                        // rather than the Utils.isSubscribe flag used for the other interstitial.
                        interstitialAd.show();
                    }
                    Log.d("FBAds", "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("FBAds", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("FBAds", "Interstitial ad impression logged!");
                }
            });

            if(Utils.compareDateForSubscribe(this)) {
                interstitialAd.loadAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
