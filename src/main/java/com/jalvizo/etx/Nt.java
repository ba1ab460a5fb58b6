/*
 * Holds a single public static string that is not final.
 */
package com.jalvizo.etx;

public class Nt {
    public static String ke5 = "T4x";
}
