/*
 * Holds seven String values with plain getters and setters and no logic. Values such as
 * allowcount, minnye and maxnye are kept as text, so any arithmetic or comparison on them needs
 * parsing by the caller, which must also handle null. Nothing here checks minnye against maxnye.
 */
package com.jalvizo.pojo;

public class Withdraw_Reqest_Allow_Detail_Pojo {

    private String allowcount;
    private String nyebalance;
    private String nyecurrentrate;
    /**
     * admincommision keeps this spelling in the field and in getAdmincommision and
     * setAdmincommision, so callers must use it as written.
     */
    private String admincommision;
    private String minnye;
    private String maxnye;
    private String coinName;

    public String getAllowcount() {
        return allowcount;
    }

    public void setAllowcount(String allowcount) {
        this.allowcount = allowcount;
    }

    public String getNyebalance() {
        return nyebalance;
    }

    public void setNyebalance(String nyebalance) {
        this.nyebalance = nyebalance;
    }

    public String getNyecurrentrate() {
        return nyecurrentrate;
    }

    public void setNyecurrentrate(String nyecurrentrate) {
        this.nyecurrentrate = nyecurrentrate;
    }

    public String getMinnye() {
        return minnye;
    }

    public void setMinnye(String minnye) {
        this.minnye = minnye;
    }

    public String getMaxnye() {
        return maxnye;
    }

    public void setMaxnye(String maxnye) {
        this.maxnye = maxnye;
    }

    public String getAdmincommision() {
        return admincommision;
    }

    public void setAdmincommision(String admincommision) {
        this.admincommision = admincommision;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
