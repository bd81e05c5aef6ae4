/*
 * Runs a timed ten-question fraction quiz for one category, which it gets from the intent extras.
 * onCreate finds the views and builds the first question. It then starts a clock that ticks once a
 * second and asks for an interstitial ad. getEquation draws two random fractions and computes the
 * correct answer with the operator the category names. addOptions then places that answer at a
 * random one of four options and fills the other three with results of other random fractions. A
 * tap goes to displayRightAns, which colours the options and waits one second, then either builds
 * the next question or stops the clock, compares the result with the stored "time:points" score,
 * saves a new best and shows the report dialog. The methods share state through fields: answer,
 * ans, option_select, mix_cat, count_que_num, save_ans, seconds, minute and timer.
 */
package com.solvebex.fractioncalculator.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.database.CalcDatabase;
import com.solvebex.fractioncalculator.database.SharedPreference;
import com.solvebex.fractioncalculator.model.QuizCategoryModel;
import com.solvebex.fractioncalculator.utility.HighScoreTextView;
import com.solvebex.fractioncalculator.utility.KeyboardTextView;
import com.solvebex.fractioncalculator.utility.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.appitiza.android.drawingpad.drawpad.views.SignatureView;

import org.apache.commons.math3.fraction.Fraction;

public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    TextView option_1, option_2, option_3, option_4, tv_que_number, tv_quiz_equation;
    AppCompatImageView iv_ruffbook, iv_close_pad;
    ConstraintLayout ruffpad_parent;
    private InterstitialAd interstitialAd;
    SignatureView signature_view;
    CalcDatabase database;
    /**
     * Category name from the intent. Each question's operator is chosen by which of "Addition",
     * "Subtraction", "Multiplication", "Division" or "Mix" it contains, tested in that order.
     */
    String cat_name = "";
    String cat_id = "";
    /**
     * Best score stored for this category, either "0" or "time:points" with time in seconds, as
     * parsed when the quiz ends.
     */
    String cat_score = "";
    /**
     * frac* are the numerators and denominators of the question on screen; option_frac* are reused
     * for each wrong option. Every value drawn is in 1..25.
     */
    int frac1_1 = 1, frac1_2 = 1, frac2_1 = 1, frac2_2 = 1, option_frac1_1 = 1, option_frac1_2 = 1, option_frac2_1 = 1, option_frac2_2 = 1;
    /**
     * Correct answer as markup with <afrc> tags, which Utils.FractionTagHandler renders; set by
     * getEquation and read by addOptions.
     */
    String ans = "";
    String option_ans;
    /**
     * Holds the correct answer after getEquation, but addOptions overwrites it with each wrong
     * option's value, so after addOptions it no longer holds the correct result.
     */
    Fraction answer;
    /**
     * Elapsed quiz time, advanced once a second by the timer task on the UI thread; seconds wraps
     * at 60 into minute.
     */
    public int seconds = 0, minute = 0;
    /**
     * count_que_num is the 1-based number of the question on screen; option_select is the
     * position, 1..4, of the correct option.
     */
    int count_que_num = 0, option_select;
    Timer timer = new Timer();
    /**
     * save_ans counts correct taps, save_time is the total seconds set at the end, and mix_cat is
     * the operator (1 add, 2 subtract, 3 multiply, 4 divide) drawn for a Mix question, which
     * addOptions reuses.
     */
    int save_time = 0, save_ans = 0, max_questions = 10, mix_cat = 1;
    KeyboardTextView tv_timer;
    private com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        Log.e("Class", getClass().getSimpleName());
        database = new CalcDatabase(QuizActivity.this);
        cat_name = getIntent().getStringExtra("cat_name");
        cat_id = getIntent().getStringExtra("cat_id");
        cat_score = getIntent().getStringExtra("cat_score");

        // Views must be found before getEquation and clickEvent use them; otherwise their calls
        // throw and are only logged.
        getIds();
        getEquation();
        clickEvent();
        // Starts the clock on the Timer made at field init; the first onResume replaces that
        // timer, as its own comment explains.
        displayTimer();

        //ad init
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loads a Google interstitial and shows it as soon as it arrives unless Utils.isSubscribe
        // is set; if loading fails, the reference is cleared.
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.ads_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                if (!Utils.isSubscribe) {
                    mInterstitialAd.show(QuizActivity.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Binds every view field; getEquation, addOptions and onClick all depend on these.
     */
    public void getIds() {
        try {
            tv_que_number = findViewById(R.id.tv_que_number);
            tv_timer = findViewById(R.id.tv_timer);
            tv_quiz_equation = findViewById(R.id.tv_quiz_equation);
            option_1 = findViewById(R.id.option_1);
            option_2 = findViewById(R.id.option_2);
            option_3 = findViewById(R.id.option_3);
            option_4 = findViewById(R.id.option_4);
            iv_ruffbook = findViewById(R.id.iv_ruffbook);
            ruffpad_parent = findViewById(R.id.ruffpad_parent);
            iv_close_pad = findViewById(R.id.iv_close_pad);
            signature_view = findViewById(R.id.signature_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes taps on the four options, the scratch-pad icon and the pad's close button to onClick.
     */
    public void clickEvent() {
        try {
            option_1.setOnClickListener(this);
            option_2.setOnClickListener(this);
            option_3.setOnClickListener(this);
            option_4.setOnClickListener(this);
            iv_ruffbook.setOnClickListener(this);
            iv_close_pad.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Options pass their position, 1..4, to displayRightAns. The scratch-pad icon bounces and then
     * opens the drawing pad. The close button clears the drawing, plays the closing animation and
     * hides the pad's parent only when that animation ends, so the animation stays visible.
     */
    @Override
    public void onClick(View view) {
        try {
            Utils.playOnTouch(this);
            switch (view.getId()) {
                case R.id.option_1:
                    displayRightAns(1);
                    break;
                case R.id.option_2:
                    displayRightAns(2);
                    break;
                case R.id.option_3:
                    displayRightAns(3);
                    break;
                case R.id.option_4:
                    displayRightAns(4);
                    break;
                case R.id.iv_ruffbook:
                    iv_ruffbook.setClickable(true);
                    iv_ruffbook.setFocusable(true);
                    animButton(iv_ruffbook);
                    break;
                case R.id.iv_close_pad:
                    signature_view.clear();
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ruffpad_animation);
                    signature_view.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ruffpad_parent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the next question: it bumps the counter, draws four numbers, computes answer and its
     * markup ans, renders the equation, then calls addOptions, which needs ans to be ready.
     */
    public void getEquation() {
        try {
            // A pad left open from the previous question is hidden and wiped, so each question
            // starts without old scratch work.
            if (ruffpad_parent.getVisibility() == View.VISIBLE) {
                ruffpad_parent.setVisibility(View.GONE);
                signature_view.clear();
            }

            count_que_num = count_que_num + 1;
            tv_que_number.setText(count_que_num + " of " + max_questions);
            // Each part is in 1..25, so no denominator is zero. Fraction reduces and normalises
            // sign, while the equation text shows the raw values.
            frac1_1 = getRandomNumber();
            frac1_2 = getRandomNumber();
            frac2_1 = getRandomNumber();
            frac2_2 = getRandomNumber();
            Fraction f1 = new Fraction(frac1_1, frac1_2);
            Fraction f2 = new Fraction(frac2_1, frac2_2);

            Typeface type_face = Typeface.createFromAsset(getAssets(), "Nutso2.otf");
            tv_quiz_equation.setTypeface(type_face);

            String operator = "";
            // The first category keyword that matches wins; Mix draws a fresh operator for each
            // question and records it in mix_cat.
            if (cat_name.contains("Addition")) {
                operator = getResources().getString(R.string.addition);
                answer = f1.add(f2);
            } else if (cat_name.contains("Subtraction")) {
                operator = getResources().getString(R.string.subtraction);
                answer = f1.subtract(f2);
            } else if (cat_name.contains("Multiplication")) {
                operator = getResources().getString(R.string.multiplication);
                answer = f1.multiply(f2);
            } else if (cat_name.contains("Division")) {
                operator = getResources().getString(R.string.dividation);
                answer = f1.divide(f2);
            } else if (cat_name.contains("Mix")) {
                mix_cat = getRandomMixOperator();
                if (mix_cat == 1) {
                    operator = getResources().getString(R.string.addition);
                    answer = f1.add(f2);
                } else if (mix_cat == 2) {
                    operator = getResources().getString(R.string.subtraction);
                    answer = f1.subtract(f2);
                } else if (mix_cat == 3) {
                    operator = getResources().getString(R.string.multiplication);
                    answer = f1.multiply(f2);
                } else if (mix_cat == 4) {
                    operator = getResources().getString(R.string.dividation);
                    answer = f1.divide(f2);
                }
            }

            // Mixed form is used when the whole part is not zero, else plain. For example, 3/4 +
            // 5/6 = 19/12 gives "1 <afrc>7/12</afrc>", while 1/3 + 1/6 = 1/2 has whole part 0,
            // returns "", and falls back to "<afrc>1/2</afrc>".
            ans = turnImproperFractionToMixedFraction(answer);
            if (ans.equals("")) {
                ans = "<afrc>" + answer.getNumerator() + "/" + answer.getDenominator() + "</afrc>";
            }
            Log.e("Ans", turnImproperFractionToMixedFraction(answer));

            // Operands are shown as drawn, unreduced, for example "<afrc>2/4</afrc> +
            // <afrc>5/6</afrc>", with the operator text from string resources.
            String equation = "<afrc>" + frac1_1 + "/" + frac1_2 + "</afrc> " + operator + " <afrc>" + frac2_1 + "/" + frac2_2 + "</afrc>";
            tv_quiz_equation.setText(Html.fromHtml(equation, null, new Utils.FractionTagHandler()));
            addOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the correct answer at a random position and fills each other position with the result
     * of two new random fractions under the same operator, so the wrong options look like
     * plausible answers.
     */
    public void addOptions() {
        try {
            Typeface type_face = Typeface.createFromAsset(getAssets(), "Nutso2.otf");
            option_1.setTypeface(type_face);
            option_2.setTypeface(type_face);
            option_3.setTypeface(type_face);
            option_4.setTypeface(type_face);

            // The position is kept in option_select, which displayRightAns compares with the
            // tapped position.
            option_select = getRandomOptionSelection();
            if (option_select == 1) {
                option_1.setText(Html.fromHtml(ans, null, new Utils.FractionTagHandler()));
            } else if (option_select == 2) {
                option_2.setText(Html.fromHtml(ans, null, new Utils.FractionTagHandler()));
            } else if (option_select == 3) {
                option_3.setText(Html.fromHtml(ans, null, new Utils.FractionTagHandler()));
            } else if (option_select == 4) {
                option_4.setText(Html.fromHtml(ans, null, new Utils.FractionTagHandler()));
            }

            // fill the remaining options with results of random fractions
            for (int i = 1; i <= 4; i++) {
                if (option_select != i) {
                    option_frac1_1 = getRandomNumber();
                    option_frac1_2 = getRandomNumber();
                    option_frac2_1 = getRandomNumber();
                    option_frac2_2 = getRandomNumber();
                    // Each part is in 1..25 either way round, so the swapped argument order still
                    // gives a valid fraction with a non-zero denominator.
                    Fraction opt_f1 = new Fraction(option_frac1_2, option_frac1_1);
                    Fraction opt_f2 = new Fraction(option_frac2_2, option_frac2_1);

                    if (cat_name.contains("Addition")) {
                        answer = opt_f1.add(opt_f2);
                    } else if (cat_name.contains("Subtraction")) {
                        answer = opt_f1.subtract(opt_f2);
                    } else if (cat_name.contains("Multiplication")) {
                        answer = opt_f1.multiply(opt_f2);
                    } else if (cat_name.contains("Division")) {
                        answer = opt_f1.divide(opt_f2);
                    } else if (cat_name.contains("Mix")) {
                        // mix_cat still holds the operator getEquation drew for this question, so
                        // in Mix mode the wrong options use the same operation as the question.
                        if (mix_cat == 1) {
                            answer = opt_f1.add(opt_f2);
                        } else if (mix_cat == 2) {
                            answer = opt_f1.subtract(opt_f2);
                        } else if (mix_cat == 3) {
                            answer = opt_f1.multiply(opt_f2);
                        } else if (mix_cat == 4) {
                            answer = opt_f1.divide(opt_f2);
                        }
                    }

                    // The same mixed-or-plain formatting as the correct answer is used, so the
                    // wrong options cannot be told apart by format.
                    option_ans = turnImproperFractionToMixedFraction(answer);
                    if (option_ans.equals("")) {
                        option_ans = "<afrc>" + answer.getNumerator() + "/" + answer.getDenominator() + "</afrc>";
                    }

                    if (option_select != i) {
                        if (i == 1) {
                            option_1.setText(Html.fromHtml(option_ans, null, new Utils.FractionTagHandler()));
                        } else if (i == 2) {
                            option_2.setText(Html.fromHtml(option_ans, null, new Utils.FractionTagHandler()));
                        } else if (i == 3) {
                            option_3.setText(Html.fromHtml(option_ans, null, new Utils.FractionTagHandler()));
                        } else {
                            option_4.setText(Html.fromHtml(option_ans, null, new Utils.FractionTagHandler()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores a tap at ans_position (1..4), colours the tapped option and reveals the correct one,
     * then after one second resets the options and moves on or ends the quiz.
     */
    public void displayRightAns(int ans_position) {
        try {
            // Clicks are blocked for the one-second reveal, so a second tap cannot score twice or
            // start a second delayed step.
            option_1.setClickable(false);
            option_2.setClickable(false);
            option_3.setClickable(false);
            option_4.setClickable(false);

            if (option_select == ans_position) {
                save_ans = save_ans + 1;
                if (ans_position == 1) {
                    option_1.setBackgroundResource(R.drawable.option_right_back);
                } else if (ans_position == 2) {
                    option_2.setBackgroundResource(R.drawable.option_right_back);
                } else if (ans_position == 3) {
                    option_3.setBackgroundResource(R.drawable.option_right_back);
                } else if (ans_position == 4) {
                    option_4.setBackgroundResource(R.drawable.option_right_back);
                }
            } else {
                // On a miss, the tapped option gets the wrong background and the correct position
                // gets the right background, so the player sees both.
                if (ans_position == 1) {
                    option_1.setBackgroundResource(R.drawable.option_wrong_back);
                } else if (ans_position == 2) {
                    option_2.setBackgroundResource(R.drawable.option_wrong_back);
                } else if (ans_position == 3) {
                    option_3.setBackgroundResource(R.drawable.option_wrong_back);
                } else if (ans_position == 4) {
                    option_4.setBackgroundResource(R.drawable.option_wrong_back);
                }

                if (option_select == 1) {
                    option_1.setBackgroundResource(R.drawable.option_right_back);
                } else if (option_select == 2) {
                    option_2.setBackgroundResource(R.drawable.option_right_back);
                } else if (option_select == 3) {
                    option_3.setBackgroundResource(R.drawable.option_right_back);
                } else if (option_select == 4) {
                    option_4.setBackgroundResource(R.drawable.option_right_back);
                }
            }

            // The callback runs on the main thread one second later; by then a second timer tick
            // may have passed, which adds to the final time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    option_1.setClickable(true);
                    option_2.setClickable(true);
                    option_3.setClickable(true);
                    option_4.setClickable(true);

                    option_1.setBackgroundResource(R.drawable.option_display_border);
                    option_2.setBackgroundResource(R.drawable.option_display_border);
                    option_3.setBackgroundResource(R.drawable.option_display_border);
                    option_4.setBackgroundResource(R.drawable.option_display_border);

                    // count_que_num was already bumped for the question on screen, so with
                    // max_questions 10 the quiz ends after the tenth answer.
                    if (count_que_num < max_questions) {
                        getEquation();
                    } else {
                        boolean new_best = false;
                        // Stops the clock so that seconds and minute keep the final time used
                        // below. The null timer keeps onResume from starting it again.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }

                        // Converts the clock to total seconds; for example, 2 minutes 5 seconds
                        // gives 125. Both branches give the same value when minute is 0.
                        if (minute > 0) {
                            save_time = (minute * 60) + seconds;
                        } else {
                            save_time = seconds;
                        }

                        // stored score is "time:points"; more points, or equal points in less time, is a new high score
                        if (save_ans > 0) {
                            // "0" means no score is stored yet, so any result with at least one
                            // point is a best. Otherwise, for a stored "90:7", 8 points wins, and
                            // 7 points wins only if save_time is below 90.
                            if (cat_score.equals("0")) {
                                new_best = true;
                            } else if (save_ans > Integer.parseInt((cat_score.split(":"))[1])) {
                                new_best = true;
                            } else if (save_ans == Integer.parseInt((cat_score.split(":"))[1])) {
                                if (save_time < Integer.parseInt((cat_score.split(":"))[0])) {
                                    new_best = true;
                                } else {
                                    new_best = false;
                                }
                            } else {
                                new_best = false;
                            }
                        } else {
                            new_best = false;
                        }

                        // Only a new best is written. The report is shown either way, and new_best
                        // decides whether it carries the high-score banner.
                        if (new_best) {
                            // The category is rewritten with the new score in the same
                            // "time:points" form that the comparison above parses.
                            QuizCategoryModel quiz_category = new QuizCategoryModel();
                            quiz_category.setCat_id(cat_id);
                            quiz_category.setCat_name(cat_name);
                            quiz_category.setCat_score(save_time + ":" + save_ans);
                            database.updateScore(quiz_category);
                        }
                        displayReport(new_best);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the result in a dialog that cannot be cancelled, so the player must pick close or
     * restart. check_update shows the high-score line with a looping colour animation.
     */
    public void displayReport(boolean check_update) {
        try {
            Dialog dialog = new Dialog(QuizActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back and outside taps are ignored, so only the two buttons leave the report.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.raw_report);

            KeyboardTextView ans_right = dialog.findViewById(R.id.report_ans_right);
            KeyboardTextView ans_time = dialog.findViewById(R.id.report_ans_time);
            HighScoreTextView report_highscore = dialog.findViewById(R.id.report_highscore);
            AppCompatImageView iv_close = dialog.findViewById(R.id.iv_close);
            AppCompatImageView iv_restart = dialog.findViewById(R.id.iv_restart);

            // The time shows as a bare count of seconds, not in the mm:ss form of the live clock.
            ans_right.setText("Total points : " + save_ans);
            ans_time.setText("Taken time : " + save_time);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    QuizActivity.this.finish();
                }
            });

            // recreate rebuilds the activity, so the counters, score and clock all start from
            // their field defaults again.
            iv_restart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    QuizActivity.this.recreate();
                }
            });

            if (check_update) {
                report_highscore.setVisibility(View.VISIBLE);
                // The text colour cycles red, green, blue, magenta and back; ArgbEvaluator blends
                // the packed colours channel by channel, where plain int interpolation would not.
                ObjectAnimator anim = ObjectAnimator.ofInt(report_highscore, "textColor", Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
                anim.setEvaluator(new ArgbEvaluator());
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                anim.start();
            } else {
                report_highscore.setVisibility(View.GONE);
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1..4 with equal chance; the values match the operator branches that read mix_cat.
     */
    public int getRandomMixOperator() {
        int random_number = 1;
        try {
            Random random = new Random();
            random_number = 1 + random.nextInt(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return random_number;
    }

    /**
     * Returns 1..25 inclusive, since nextInt(25) gives 0..24; the lower bound of 1 keeps
     * denominators non-zero.
     */
    public int getRandomNumber() {
        int random_number = 1;
        try {
            Random random = new Random();
            random_number = 1 + random.nextInt(25);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return random_number;
    }

    /**
     * Returns 1..4, the position of the correct option.
     */
    public int getRandomOptionSelection() {
        int random_selection = 1;
        try {
            Random random = new Random();
            random_selection = 1 + random.nextInt(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return random_selection;
    }

    /**
     * Integer division truncates toward zero and the remainder is taken as absolute, so 19/12
     * gives "1 <afrc>7/12</afrc>" and -7/3 gives "-2 <afrc>1/3</afrc>". Any value between -1 and 1
     * returns "", which callers treat as "use the plain fraction".
     */
    public String turnImproperFractionToMixedFraction(Fraction f) {
        String result = "";
        int whole_part = f.getNumerator() / f.getDenominator();
        int remainder = Math.abs(f.getNumerator() % f.getDenominator());
        if (whole_part != 0) {
            result = whole_part + " <afrc>" + remainder + "/" + f.getDenominator() + "</afrc>";
        }
        return result;
    }

    /**
     * Schedules a tick every 1000 ms, the first after one second. Each tick posts to the UI
     * thread, so seconds, minute and tv_timer change only on the main thread, the same thread that
     * reads them at the end of the quiz.
     */
    public void displayTimer() {
        try {
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    QuizActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            seconds = seconds + 1;
                            // Rolls 60 seconds into a minute, so the display runs 00:59 then
                            // 01:00.
                            if (seconds == 60) {
                                seconds = 0;
                                minute = minute + 1;
                            }

                            // The two-digit format pads single digits, for example minute 3 and
                            // seconds 7 show as "03:07".
                            DecimalFormat formatter = new DecimalFormat("00");
                            tv_timer.setText(formatter.format(minute) + ":" + formatter.format(seconds));
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the bounce on the tapped icon, then reveals the pad's parent and slides in the drawing
     * view; the pad opens only after the bounce ends.
     */
    public void animButton(final AppCompatImageView view) {
        try {
            final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
            myAnim.reset();
            view.startAnimation(myAnim);

            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setClickable(true);
                    view.setFocusable(true);
                    ruffpad_parent.setVisibility(View.VISIBLE);
                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ruffpad_animation_2);
                    signature_view.setVisibility(View.VISIBLE);
                    signature_view.startAnimation(animation2);
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Cancelling ends the timer's thread when the activity is paused, and purge drops the
        // cancelled task from its queue. onResume goes on with a new timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by class name to analytics on each resume.
        Utils.firebaseAnalysis(QuizActivity.this, getClass().getSimpleName());
        // A cancelled Timer takes no new task, so a new one goes on from the time reached. The
        // first resume replaces the one that onCreate started, before its first tick.
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
            displayTimer();
        }
    }

    /**
     * Releases the com.facebook.ads interstitial if fbAds created one; the Google interstitial
     * field is not touched here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Creates an interstitial from the placement id and loads it; once loaded, it is shown unless
     * the IS_SUBSCRIBED preference is true. The other callbacks only log.
     */
    public void fbAds() {
        try {
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.placement_id));
            // Set listeners for the Interstitial Ad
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
                    Log.d("FBAds", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
                    boolean isSubscribed = SharedPreference.getPreference2(QuizActivity.this, "IS_SUBSCRIBED", false);
                    // The subscription flag is read from shared preferences at load time, so a
                    // subscription recorded before the ad arrives stops it from showing.
                    if (!isSubscribed) {
                        interstitialAd.show();
                    }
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

            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
