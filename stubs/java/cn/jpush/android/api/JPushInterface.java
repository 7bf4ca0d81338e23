// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: no push service and no
// statistics; the registration id is made once (random hex) and kept in the app's SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";

    private JPushInterface() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            StringBuilder hex = new StringBuilder();
            new SecureRandom().ints(19, 0, 16).forEach(d -> hex.append(Character.forDigit(d, 16)));
            id = hex.toString();
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
