/*
 * Stand-in for Google Play billing, which is not rebuilt here. It reaches no store, so every
 * purchase answers unpaid.
 */
package services;

import android.util.Log;

public class BillingService {
    public boolean purchase(String productId, String orderId) {
        Log.i("BillingService", "purchase " + productId + " " + orderId);
        return false;
    }
}
