/*
 * Stand-in for the sign-in services (Facebook, Google, anonymous) and Facebook sharing, which are
 * not rebuilt here. It reaches no service: every request answers as for a user who did not sign
 * in, with an empty string, and a share goes nowhere. Each call is logged under "SignInService".
 */
package services;

import android.util.Log;

public class SignInService {
    private static final String TAG = "SignInService";

    public static String request(String service, String action) {
        Log.i(TAG, service + " " + action);
        return "";
    }

    public static void share(String link, String imageUrl, String title, String description) {
        Log.i(TAG, "share " + link + " " + imageUrl + " " + title + " " + description);
    }
}
