/*
 * Holds a single message string with a plain getter and setter and no checks.
 */
package com.jalvizo.pojo;

public class Package_cancle_two_Pojo {

    private String Message;
    public String getMessage() {
        return Message;
    }
    public void setMessage(String value) {
        this.Message = value;
    }
}
