/*
 * Holds pid, Lid and Meg strings, which can be read through getters only.
 */
package com.jalvizo.pojo;

public class Register_Pojo {
    private String pid;
    private String Lid;
    private String Meg;

    public String getPid() {
        return pid;
    }

    public String getLid() {
        return Lid;
    }

    public String getMeg() {
        return Meg;
    }
}
