/*
 * Offers static checks for non-empty text and email format using Android's TextUtils and Patterns.
 * It also builds several static strings by joining fragment fields from this class and others when
 * the class initializes.
 */
package com.jalvizo.etx;

import android.text.TextUtils;
import android.util.Patterns;

public class Validation {

    /**
     * Returns true for any string of length one or more, including whitespace-only text; returns
     * false for null or empty.
     */
    public static boolean validateFields(String value) {
        return !TextUtils.isEmpty(value);
    }


    public static String ke1 = "#";
    public static String ur13 = "3";
    public static String ur4 = "m";
    public static String ur9 = "k";

    /**
     * The && short-circuits, so a null or empty email never reaches the regex matcher.
     */
    public static boolean validateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Computed once when the class loads, so later reassignment of any fragment does not change
     * it. The app_ukweyd field below uses the identical expression and order.
     */
    public static String app_ukwey = (ke1 + ApiClient.ke2 + Orbitappdialog.ke4 + ConnectionDetector.ke3 + Nt.ke5 + App_tkn.ke6);

    /**
     * Differs from app_kwey_log only by the App_tkn.ke8 fragment inserted after
     * ConnectionDetector.ke3.
     */
    public static String app_kwey = (ke1 + ApiClient.ke2 + ConnectionDetector.ke3 + App_tkn.ke8 + Orbitappdialog.ke4 + Nt.ke5 + App_tkn.ke6);

    public static String app_kwey_log = (ke1 + ApiClient.ke2 + ConnectionDetector.ke3 + Orbitappdialog.ke4 + Nt.ke5 + App_tkn.ke6);

    public static String app_ukweyd = (ke1 + ApiClient.ke2 + Orbitappdialog.ke4 + ConnectionDetector.ke3 + Nt.ke5 + App_tkn.ke6);



}
