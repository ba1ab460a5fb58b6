/*
 * Stores the logged-in member's session in one private SharedPreferences file. The values are
 * saved as strings under fixed keys and read back as a map. The file also holds a boolean
 * first-login flag.
 */
package com.jalvizo.etx;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PrefManager {

    private static final String PREF_NAME = "jalvizo_session";
    /**
     * The order of this array must match the order of parameters in createUserDetail, because the
     * values are paired by index. For example, position 3 stores userId under "userId".
     */
    private static final String[] KEYS = {"name", "mobile", "image", "userId", "email", "address", "device_token",
            "psrno", "password", "login_date", "status", "google_auth", "login_pin", "api_msg"};
    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createUserDetail(String name, String mobile, String image, String userId, String email, String address,
                                 String deviceToken, String psrno, String password, String loginDate, String status,
                                 String googleAuth, String loginPin, String apiMsg) {
        // Built in the same order as KEYS, so the loop can pair them by index. Adding a key
        // without adding a value here would overrun this array.
        String[] values = {name, mobile, image, userId, email, address, deviceToken, psrno, password, loginDate, status,
                googleAuth, loginPin, apiMsg};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // getUserDetails sees the new values immediately.
        editor.apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // Keys that were never saved map to null, so callers get null rather than a missing
            // entry.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void clearSession() {
        // clear() removes every entry in the file, the first-login flag included.
        pref.edit().clear().apply();
    }

    public boolean isFirstTimeLogin() {
        // Defaults to false when the flag has never been set.
        return pref.getBoolean("first_time_login", false);
    }

    public void setIsFirstTimeLogin(boolean firstTime) {
        pref.edit().putBoolean("first_time_login", firstTime).apply();
    }
}
