/*
 * Shows the ad-free subscription state and starts its purchase through BillingService, either from
 * the button or at once when the launching intent carries a "type" extra. displayStatus asks
 * Utils.compareDateForSubscribe, which also refreshes Utils.isSubscribe from the stored purchase
 * date. A paid purchase sets the IS_SUBSCRIBED preference and Utils.isSubscribe directly and
 * replaces the status text.
 */
package com.solvebex.fractioncalculator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.database.SharedPreference;
import com.solvebex.fractioncalculator.utility.Utils;

import org.standin.billing.BillingService;

/**
 * Shows whether the ad-free subscription is active and buys it. Started with the "type" extra,
 * it starts the purchase at once.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Product id handed to BillingService.subscribe for every purchase started here.
     */
    private static final String SUBSCRIPTION_ID = "remove_ads";

    TextView tv_subscription_status, tv_remove_ads;
    BillingService billingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        tv_subscription_status = findViewById(R.id.tv_subscription_status);
        tv_remove_ads = findViewById(R.id.tv_remove_ads);
        // Built before displayStatus and before the extra can trigger purchase, so purchase always
        // has a service to call.
        billingService = new BillingService(this, SharedPreference.BASE64_PUBLICKEY);

        displayStatus();
        tv_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });
        // Only the key's presence matters; its value is never read here.
        if (getIntent().hasExtra("type")) {
            purchase();
        }
    }

    public void displayStatus() {
        // True means ads are due: the stored date is before today or cannot be parsed, which
        // includes the empty default when no date was ever stored. A date stored yesterday gives
        // true; one stored today gives false.
        if (Utils.compareDateForSubscribe(this)) {
            tv_subscription_status.setText("Ads are shown. Subscribe to remove them.");
        } else {
            // Shows the stored text as it is, in yyyy-MM-dd form.
            tv_subscription_status.setText("Subscribed till " + SharedPreference.getPreference(this, SharedPreference.PURCHASE_DATE, ""));
        }
    }

    public void purchase() {
        billingService.subscribe(this, SUBSCRIPTION_ID, new BillingService.PurchaseListener() {
            @Override
            public void onPurchaseResult(boolean paid) {
                if (paid) {
                    // Only the flag and Utils.isSubscribe change here; PURCHASE_DATE is left as it
                    // was.
                    SharedPreference.setPreference2(SettingActivity.this, SharedPreference.IS_SUBSCRIBED, true);
                    Utils.isSubscribe = true;
                    tv_subscription_status.setText("Subscribed");
                } else {
                    Toast.makeText(SettingActivity.this, "The purchase did not go through", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.firebaseAnalysis(this, getClass().getSimpleName());
    }
}
