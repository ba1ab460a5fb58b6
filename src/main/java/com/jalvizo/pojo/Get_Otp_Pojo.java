/*
 * Holds an OTP value and a message as text, each set and returned unchanged with no format check.
 */
package com.jalvizo.pojo;

public class Get_Otp_Pojo {

    private String OTP;
    private String Meg;
    public String getOTP() {
        return OTP;
    }
    public void setOTP(String value) {
        this.OTP = value;
    }

    public String getMeg() {
        return Meg;
    }

    public void setMeg(String value) {
        this.Meg = value;
    }
}
