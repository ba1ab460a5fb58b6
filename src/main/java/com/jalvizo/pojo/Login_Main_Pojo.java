/*
 * Gathers login response values as text: googleAuth, loginPsrno, codeMeg and APIMeg. Each is
 * stored and returned unchanged.
 */
package com.jalvizo.pojo;

public class Login_Main_Pojo {

    /**
     * A string rather than a boolean, so any on/off decision depends on how the caller compares
     * its text, and null must be handled there.
     */
    private String googleAuth;
    private String loginPsrno;
    private String codeMeg;
    private String APIMeg;

    public String getLoginPsrno() {
        return loginPsrno;
    }

    public void setLoginPsrno(String loginPsrno) {
        this.loginPsrno = loginPsrno;
    }

    public String getGoogleAuth() {
        return googleAuth;
    }

    public void setGoogleAuth(String googleAuth) {
        this.googleAuth = googleAuth;
    }

    public String getCodeMeg() {
        return codeMeg;
    }

    public void setCodeMeg(String codeMeg) {
        this.codeMeg = codeMeg;
    }

    public String getAPIMeg() {
        return APIMeg;
    }

    public void setAPIMeg(String value) {
        this.APIMeg = value;
    }
}
