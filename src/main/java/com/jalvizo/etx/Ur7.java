/*
 * Exposes one mutable static string field, initialized to "0", with no behavior.
 */
package com.jalvizo.etx;

public class Ur7 {


    public static String ur7 = "0";
}
