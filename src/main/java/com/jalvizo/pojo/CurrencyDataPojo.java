/*
 * Pairs a currency code with its rate as text. toString returns the code, so the object displays
 * by code while the rate stays unparsed.
 */
package com.jalvizo.pojo;

public class CurrencyDataPojo {

    private String CurrencyCode;
    private String CurrencyRate;

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String value) {
        this.CurrencyCode = value;
    }

    public String getCurrencyRate() {
        return CurrencyRate;
    }

    public void setCurrencyRate(String value) {
        this.CurrencyRate = value;
    }

    @Override
    public String toString() {
        return CurrencyCode;
    }

}
