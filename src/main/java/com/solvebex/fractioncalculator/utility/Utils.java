package com.solvebex.fractioncalculator.utility;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvebex.fractioncalculator.database.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.XMLReader;

public class Utils {

    /**
     * Preference key under which HomeActivity records the day it was last set up.
     */
    public static final String MyDate = "my_date";

    /**
     * True while the stored purchase date is today or later; set by compareDateForSubscribe and
     * read before every Google interstitial.
     */
    public static boolean isSubscribe = false;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getYesterDay(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * Reads the stored purchase date (yyyy-MM-dd). Returns true, meaning ads are due, when that
     * date is before today or cannot be read; isSubscribe is set to the opposite.
     */
    public static boolean compareDateForSubscribe(Context context) {
        boolean adsDue = true;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            Date purchaseDate = format.parse(SharedPreference.getPreference(context, SharedPreference.PURCHASE_DATE, ""));
            Date today = format.parse(getCurrentDate("yyyy-MM-dd"));
            adsDue = purchaseDate.before(today);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSubscribe = !adsDue;
        return adsDue;
    }

    /**
     * Plays the platform's key click.
     */
    public static void playOnTouch(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    public static long lcm(long a, long b) {
        long x = a, y = b;
        while (y != 0) {
            long t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    public static void firebaseAnalysis(Context context, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Turns on the font's "afrc" OpenType feature for the spanned text. Before Lollipop
     * setFontFeatureSettings does not exist, so the text keeps its plain glyphs.
     */
    public static class FractionSpan extends MetricAffectingSpan {

        private static final String FONT_FEATURE_SETTINGS = "afrc";

        public FractionSpan () {

        }

        /**
         * Both measuring and drawing need the setting, or layout width and drawn glyphs would
         * disagree.
         */
        @Override public void updateMeasureState(TextPaint p) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                p.setFontFeatureSettings(FONT_FEATURE_SETTINGS);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ds.setFontFeatureSettings(FONT_FEATURE_SETTINGS);
            }
        }
    }

    /**
     * Handles only <afrc>. The opening tag leaves a zero-length SPAN_MARK_MARK marker; the closing
     * tag swaps it for a span over the text in between.
     */
    public static class FractionTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(final boolean opening, final String tag, Editable output,
                              final XMLReader xmlReader) {

            if (!"afrc".equalsIgnoreCase(tag)) {
                return;
            }
            final int len = output.length();
            if (opening) {
                output.setSpan(new FractionSpan(), len, len, Spannable.SPAN_MARK_MARK);
            } else {
                final Object obj = getLast(output, FractionSpan.class);
                final int where = output.getSpanStart(obj);

                output.removeSpan(obj);

                // An empty <afrc></afrc> leaves no span.
                if (where != len) {
                    output.setSpan(new FractionSpan(), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Picks the latest FractionSpan still flagged SPAN_MARK_MARK, which is an opening marker
         * not yet closed. Returns null if there is none.
         */
        private static Object getLast(Editable text, Class kind) {
            Object[] objs = text.getSpans(0, text.length(), kind);
            if (objs.length == 0) {
                return null;
            } else {
                for (int i = objs.length; i > 0; i--) {
                    if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                        return objs[i - 1];
                    }
                }
                return null;
            }
        }
    }
}
