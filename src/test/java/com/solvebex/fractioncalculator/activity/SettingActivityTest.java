package com.solvebex.fractioncalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.database.SharedPreference;
import com.solvebex.fractioncalculator.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.standin.billing.BillingService;

public class SettingActivityTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private SettingActivity openWithPurchaseDate(String date) {
        SharedPreference.setPreference(context, SharedPreference.PURCHASE_DATE, date);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String status(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.tv_subscription_status)).getText().toString();
    }

    @Test
    public void showsWhetherTheStoredDateKeepsTheSubscription() {
        assertEquals("Ads are shown. Subscribe to remove them.", status(openWithPurchaseDate(Utils.getYesterDay("yyyy-MM-dd"))));
        assertEquals("Subscribed till 2099-12-31", status(openWithPurchaseDate("2099-12-31")));
    }

    @Test
    public void removeAdsIsRefusedUnlessATestMakesTheStorePay() {
        SettingActivity settings = openWithPurchaseDate(Utils.getYesterDay("yyyy-MM-dd"));
        tap(settings, R.id.tv_remove_ads);
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreference.getPreference2(context, SharedPreference.IS_SUBSCRIBED, false));
        assertFalse(Utils.isSubscribe);

        BillingService.setPaidForTests(true);
        tap(settings, R.id.tv_remove_ads);
        assertTrue(SharedPreference.getPreference2(context, SharedPreference.IS_SUBSCRIBED, false));
        assertTrue(Utils.isSubscribe);
        assertEquals("Subscribed", status(settings));
    }

    @Test
    public void typeExtraStartsThePurchaseAtOnce() {
        Robolectric.buildActivity(SettingActivity.class, new Intent(context, SettingActivity.class).putExtra("type", "subscription")).setup();
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubscribedDeviceStoresTheServersDateAndSeesNoInterstitial() throws Exception {
        server.subscribe(DEVICE_ID, context.getPackageName(), "2099-12-31");
        HomeActivity home = startHome();
        assertEquals("2099-12-31", SharedPreference.getPreference(context, SharedPreference.PURCHASE_DATE, ""));
        assertTrue(Utils.isSubscribe);
        type(home, "= = = =");
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void adsAreDueWhenThePurchaseDateIsPastOrUnreadable() {
        String[] dates = {Utils.getYesterDay("yyyy-MM-dd"), Utils.getCurrentDate("yyyy-MM-dd"), "2099-12-31", "31-12-2099"};
        boolean[] adsDue = {true, false, false, true};
        for (int i = 0; i < dates.length; i++) {
            SharedPreference.setPreference(context, SharedPreference.PURCHASE_DATE, dates[i]);
            assertEquals(dates[i], adsDue[i], Utils.compareDateForSubscribe(context));
            assertEquals(dates[i], !adsDue[i], Utils.isSubscribe);
        }
    }
}
