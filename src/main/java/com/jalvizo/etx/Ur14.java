/*
 * Holds one public, reassignable static string that starts as "0.".
 */
package com.jalvizo.etx;

public class Ur14 {

    public static String ur14 = "0.";
}
