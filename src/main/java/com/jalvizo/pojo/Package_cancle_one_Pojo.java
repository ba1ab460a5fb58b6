/*
 * Holds a Status and a Meg string, exposed only through getters.
 */
package com.jalvizo.pojo;

public class Package_cancle_one_Pojo {
    private String Status;
    private String Meg;

    public String getStatus() {
        return Status;
    }

    public String getMeg() {
        return Meg;
    }
}
