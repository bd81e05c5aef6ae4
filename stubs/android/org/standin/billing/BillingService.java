// Stand-in for the app store's billing service, which cannot be had here. Every purchase answers
// unpaid; only a test's own call to setPaidForTests makes it answer paid.
package org.standin.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BillingService {

    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private static boolean paidForTests = false;

    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public BillingService(Context context, String base64PublicKey) {
    }

    public void subscribe(Activity activity, String productId, PurchaseListener listener) {
        Log.i("Billing", "purchase of " + productId + (paidForTests ? " paid" : " not paid"));
        listener.onPurchaseResult(paidForTests);
    }
}
