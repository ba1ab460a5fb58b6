/*
 * Holds one coin line for a dashboard: name, image URL, quantity, current rate, change and USD
 * balance. All are text with plain accessors.
 */
package com.jalvizo.pojo;

public class Dashboard_Coin_Deatil_dataPojo {
    private String coinname;
    private String coinimageURL;
    private String coinqty;
    private String coincurrentrate;
    private String coinchange;
    /**
     * The balance is stored next to quantity and rate but is never derived from them here. A
     * quantity of "2" and a rate of "10" leave this field as whatever was set, not "20".
     */
    private String coinusdbalance;

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public String getCoinimageURL() {
        return coinimageURL;
    }

    public void setCoinimageURL(String coinimageURL) {
        this.coinimageURL = coinimageURL;
    }

    public String getCoinqty() {
        return coinqty;
    }

    public void setCoinqty(String coinqty) {
        this.coinqty = coinqty;
    }

    public String getCoincurrentrate() {
        return coincurrentrate;
    }

    public void setCoincurrentrate(String coincurrentrate) {
        this.coincurrentrate = coincurrentrate;
    }

    public String getCoinchange() {
        return coinchange;
    }

    public void setCoinchange(String coinchange) {
        this.coinchange = coinchange;
    }

    public String getCoinusdbalance() {
        return coinusdbalance;
    }

    public void setCoinusdbalance(String coinusdbalance) {
        this.coinusdbalance = coinusdbalance;
    }
}
